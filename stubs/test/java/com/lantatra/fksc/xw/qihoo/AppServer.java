// Stand-in for the game's app server, which looks a 360 user up by access token and app key.
// It listens at the address of R.string.app_server_url on this machine and answers
// {"id":...,"name":...} made from the token, or an error (400) when either is missing.
// An executor, if given, runs the answers (a test may hold them back).
package com.lantatra.fksc.xw.qihoo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class AppServer {
	public static HttpServer start(Context context) throws IOException {
		return start(context, null);
	}

	public static HttpServer start(Context context, Executor executor) throws IOException {
		Uri address = Uri.parse(context.getString(R.string.app_server_url));
		HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
		server.createContext(address.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Uri request = Uri.parse(exchange.getRequestURI().toString());
				String token = request.getQueryParameter("access_token");
				String appKey = request.getQueryParameter("app_key");
				int status = 400;
				String body = "{\"error\":\"access_token and app_key are required\"}";
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(appKey)) {
					String id = String.valueOf(token.hashCode() & 0x7fffffff);
					status = 200;
					body = "{\"id\":\"" + id + "\",\"name\":\"player" + id + "\"}";
				}
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(status, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.setExecutor(executor);
		server.start();
		return server;
	}
}
