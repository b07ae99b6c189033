/*
 * Robolectric tests of account handling. Switching accounts (258) looks the new token's user up on
 * a local app server and keeps that user for pay requests. A login answer with no token is
 * reported by toast. A user lookup fails when no server is running, and its result is dropped when
 * the lookup is cancelled. Matrix's answers are static, so each test overrides them with setAnswer
 * and tearDown restores them; tearDown also stops any server the test started.
 */
package com.lantatra.fksc.xw.qihoo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.qihoo.gamecenter.sdk.demosp.utils.QihooUserInfo;
import com.qihoo.gamecenter.sdk.demosp.utils.QihooUserInfoTask;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private HttpServer server;

	@After
	public void tearDown() {
		// Restores the default login answer, so a cancelled login set by one test does not reach
		// the next test.
		Matrix.setAnswer(257, null);
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void switchAccountKeepsAppServerUserForPay() throws Exception {
		final UnityPlayerNativeActivity activity = Game.launch("460000123456789").get();
		// The server starts after the launch, so the launch login's lookup finds no server and
		// only the switch below can get a user.
		server = AppServer.start(activity);

		// Matrix answers 258 with a new token, and the activity shows the progress dialog while it
		// asks the app server.
		activity.mSDKCallback.execute(activity, 258, null);
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("获取用户信息", ((ShadowAlertDialog) shadowOf(progress)).getTitle());
		assertTrue(progress.isShowing());
		// await keeps running the main looper until the background thread's posted result has been
		// delivered.
		assertTrue(Game.await(() -> ShadowToast.showedToast("从应用服务器获取用户信息成功")));
		assertFalse(progress.isShowing());
		QihooUserInfo user = activity.mQihooUserInfo;
		assertTrue(user.isValid());

		// The pay request must carry the switched user's id and name, read from mQihooUserInfo.
		activity.StartActivity0("purchase_diamonds_1");
		String request = Game.log("Matrix");
		assertTrue(request.contains("request 258"));
		assertTrue(request.contains("qihoo_user_id=" + user.getId()));
		assertTrue(request.contains("app_user_name=" + user.getName()));
	}

	@Test
	public void loginWithoutTokenIsReported() throws Exception {
		String cancelled = "{\"errno\":-1,\"errmsg\":\"cancel\"}";
		// With errno -1, the raw answer text is shown as a toast.
		Matrix.setAnswer(257, cancelled);
		UnityPlayerNativeActivity activity = Game.launch(null).get();
		assertTrue(ShadowToast.showedToast(cancelled));

		// A success answer whose data object is empty carries no access_token.
		Matrix.setAnswer(257, "{\"errno\":0,\"data\":{}}");
		// 2091 is the code that Matrix.setActivity calls back with. Running it again leads to a
		// login whose empty data gives the access_token failure toast.
		activity.mSDKCallback.execute(activity, 2091, null);
		assertEquals("get access_token failed!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userInfoFailsWithoutServerAndStopsWhenCancelled() throws Exception {
		UnityPlayerNativeActivity activity = Game.launch(null).get();
		assertTrue(ShadowToast.showedToast("从应用服务器获取用户信息失败")); // the login found no app server

		// Each app server answer runs only while it holds this single permit, so the test can hold
		// answers back by taking the permit.
		final Semaphore answering = new Semaphore(1);
		server = AppServer.start(activity, command -> {
			answering.acquireUninterruptibly();
			command.run();
			answering.release();
		});
		final List<QihooUserInfo> answers = new ArrayList<QihooUserInfo>();
		// the app server's error answer: no app key
		QihooUserInfoTask.newInstance().doRequest(activity, "token", "", answers::add);
		// The empty app key gets a 400 response, so the listener receives null.
		assertTrue(Game.await(() -> answers.size() == 1));
		assertNull(answers.get(0));

		answering.acquire(); // the app server answers only after the cancel has run
		activity.mSDKCallback.execute(activity, 258, null);
		// Cancelling the progress dialog must cancel the lookup before the held answer is let
		// through.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(getMainLooper()).idle();
		answering.release();
		// Gives the server and the request thread time to answer. The next idle delivers any
		// posted result, which must then be dropped.
		Thread.sleep(1000);
		shadowOf(getMainLooper()).idle();
		assertNull(activity.mQihooUserInfo);
		assertFalse(ShadowToast.showedToast("从应用服务器获取用户信息成功"));
	}
}
