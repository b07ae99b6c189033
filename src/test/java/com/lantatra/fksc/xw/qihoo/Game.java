package com.lantatra.fksc.xw.qihoo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the launcher does, up to the login's user info, and reads what the stand-ins logged. */
final class Game {
	static ActivityController<UnityPlayerNativeActivity> launch(String imsi) throws Exception {
		// a new process: the activity's statics start over
		UnityPlayerNativeActivity.operatorType = "1";
		UnityPlayerNativeActivity.buyid2 = -1;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final int sdkCalls = ShadowLog.getLogsForTag("Matrix").size();
		ActivityController<UnityPlayerNativeActivity> controller =
				Robolectric.buildActivity(UnityPlayerNativeActivity.class, launcher).setup();
		Thread.sleep(1000); // the SDK starts 1 s later on a Timer thread
		await(() -> ShadowLog.getLogsForTag("Matrix").size() > sdkCalls);
		await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		return controller;
	}

	/** Runs the main looper until the condition holds, for at most 5 s. */
	static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		return condition.call();
	}

	/** The messages logged under a tag, one a line. */
	static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}
}
