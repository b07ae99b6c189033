// The start: plays the Android host's part under Robolectric. It starts the app server stand-in,
// gives the SIM the IMSI of -Dimsi, launches the launcher activity, lets the 1 s SDK start run,
// performs the Unity calls of -Dunity ("StartActivity0 purchase_diamonds_1;showTips hello;exitGame")
// and prints each toast, dialog and Unity message. Run: mvn -q test -Dtest=Launch
// exitGame ends the process, as the game does; Maven then reports that the forked VM exited.
package com.lantatra.fksc.xw.qihoo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Launch {
	private int toasts = 0;
	private int dialogs = 0;

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		HttpServer server = AppServer.start(app);
		UnityPlayerNativeActivity activity = Game.launch(System.getProperty("imsi")).get();
		System.out.println("operator " + UnityPlayerNativeActivity.operatorType);
		report(app);
		for (String call : System.getProperty("unity", "").split(";")) {
			String[] words = call.trim().split(" ", 2);
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("Unity calls " + call.trim());
			if (words.length == 1) {
				UnityPlayerNativeActivity.class.getMethod(words[0]).invoke(activity);
			} else {
				UnityPlayerNativeActivity.class.getMethod(words[0], String.class).invoke(activity, words[1]);
			}
			report(app);
		}
		server.stop(0);
	}

	private void report(Application app) {
		shadowOf(getMainLooper()).idle();
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		}
		List<Dialog> opened = ShadowDialog.getShownDialogs();
		for (; dialogs < opened.size(); dialogs++) {
			ShadowDialog dialog = shadowOf(opened.get(dialogs));
			System.out.println("dialog: " + dialog.getTitle() + (dialog instanceof ShadowAlertDialog
					? " / " + ((ShadowAlertDialog) dialog).getMessage() : ""));
		}
	}
}
