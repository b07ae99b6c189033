package com.lantatra.fksc.xw.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsPlayerReadsOperatorAndLogsIn() throws Exception {
		// The server is started before the launch, so the login's user lookup can reach it.
		HttpServer server = AppServer.start(RuntimeEnvironment.getApplication());
		UnityPlayerNativeActivity activity = Game.launch("460030123456789").get();
		// Stopping here is fine: launch waits until no progress dialog is showing, by which time
		// the lookup has finished.
		server.stop(0);

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.mUnityPlayer, content.getChildAt(0));
		// A non-zero masked value means the fullscreen flag is set on the window.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals("3", UnityPlayerNativeActivity.operatorType);
		assertTrue(Game.log("Matrix").contains("request 257"));
		assertTrue(ShadowToast.showedToast("去获取 mAccessToken"));
		assertTrue(activity.mQihooUserInfo.isValid()); // the token's user, from the app server
	}
}
