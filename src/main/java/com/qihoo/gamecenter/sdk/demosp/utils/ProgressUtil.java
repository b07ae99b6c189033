/*
 * Opens an indeterminate progress dialog that the user can cancel, with its title and message
 * taken from string resources.
 */
package com.qihoo.gamecenter.sdk.demosp.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {
	/**
	 * 显示可取消的进度框
	 */
	public static ProgressDialog show(Context context, int titleId, int messageId,
			DialogInterface.OnCancelListener listener) {
		// The two true flags make the dialog indeterminate and cancelable, so Back runs the given
		// listener.
		return ProgressDialog.show(context, context.getString(titleId), context.getString(messageId),
				true, true, listener);
	}
}
