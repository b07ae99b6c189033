/*
 * Asks the app server which 360 user an access token belongs to, over HTTP on a new thread, and
 * hands the parsed result to the listener on the main thread. doRequest builds the URL from the
 * app_server_url resource with the token and app key added, request makes the blocking GET, and a
 * main-looper Handler carries the result back. doCancel sets a volatile flag that is checked only
 * at delivery, so a cancelled request still runs but its listener is not called.
 */
package com.qihoo.gamecenter.sdk.demosp.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lantatra.fksc.xw.qihoo.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向应用服务器查询 access_token 对应的 360 用户，结果在 UI 线程回调
 */
public class QihooUserInfoTask {
	private volatile boolean mCancelled = false;

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(Context context, String accessToken, String appKey,
			final QihooUserInfoListener listener) {
		final String url = Uri.parse(context.getString(R.string.app_server_url)).buildUpon()
				.appendQueryParameter("access_token", accessToken)
				.appendQueryParameter("app_key", appKey)
				.build().toString();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final QihooUserInfo userInfo = request(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This check runs on the main thread when the post is delivered, so a
						// cancel made before then drops the answer even if the request has already
						// finished.
						if (!mCancelled) {
							listener.onGotUserInfo(userInfo);
						}
					}
				});
			}
		}).start();
	}

	public void doCancel() {
		mCancelled = true;
	}

	private static QihooUserInfo request(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200, such as the app server's 400 for a missing app key, gives
			// a null result.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return QihooUserInfo.parseJson(out.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			// The connection is released on every path, including the early return for a non-200
			// status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
