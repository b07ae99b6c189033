// Stand-in for the 360 game SDK's screens (sign-in and billing are not rebuilt). Each request is
// logged under the tag "Matrix" and answered at once by its function_code: login (257) and
// account switch (258) with a new token, pay (1025) unpaid, quit (2050) confirmed. Only a test's
// own call to setAnswer changes an answer.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.Map;

public class Matrix {
	private static final String TAG = "Matrix";
	private static final Map<Integer, String> answers = new HashMap<Integer, String>();
	private static boolean online = false;
	private static int tokens = 0;

	public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callback, boolean isOnline) {
		online = isOnline;
		Log.i(TAG, "setActivity online=" + isOnline);
		callback.execute(activity, 2091, null);
	}

	public static boolean isOnline() {
		return online;
	}

	public static String getAppKey(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("matrix_app_key");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** For tests only: the answer for a function code; null gives back the default one. */
	public static void setAnswer(int functionCode, String answer) {
		if (answer == null) {
			answers.remove(functionCode);
		} else {
			answers.put(functionCode, answer);
		}
	}

	public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
		invokeActivity(activity, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		int functionCode = intent.getIntExtra("function_code", 0);
		Log.i(TAG, "request " + functionCode + " " + intent.getExtras());
		String answer = answers.get(functionCode);
		if (answer == null) {
			switch (functionCode) {
			case 257:
			case 258:
				answer = "{\"errno\":0,\"data\":{\"access_token\":\"token" + (++tokens) + "\"}}";
				break;
			case 1025:
				answer = "{\"error_code\":-1,\"error_msg\":\"unpaid\"}";
				break;
			case 2050:
				answer = "{\"which\":1,\"label\":\"exit\"}";
				break;
			}
		}
		callback.onFinished(answer);
	}
}
