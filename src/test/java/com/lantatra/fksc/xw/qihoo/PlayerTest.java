package com.lantatra.fksc.xw.qihoo;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	@Test
	public void playerFollowsActivityAndGetsItsEvents() throws Exception {
		ActivityController<UnityPlayerNativeActivity> controller = Game.launch(null);
		UnityPlayerNativeActivity activity = controller.get();
		long now = SystemClock.uptimeMillis();
		MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 1, 0);
		// ACTION_SCROLL comes from a pointer source, so a mouse source marks it as a generic
		// motion event.
		scroll.setSource(InputDevice.SOURCE_MOUSE);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

		// The first resume in the expected log comes from the launch; this pause and resume add
		// the next two lines. The landscape orientation constant is 2, which is logged as
		// configurationChanged 2.
		controller.pause().resume().configurationChange(landscape);
		controller.windowFocusChanged(false);
		// This KeyEvent constructor builds an ACTION_MULTIPLE event that carries characters.
		activity.dispatchKeyEvent(new KeyEvent(now, "abc", 0, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.dispatchTouchEvent(touch);
		activity.dispatchGenericMotionEvent(scroll);
		// The last pause and the quit come from this teardown; stop adds no line.
		controller.pause().stop().destroy();

		assertEquals("resume\npause\nresume\nconfigurationChanged 2\nwindowFocusChanged false\n"
				+ "injectEvent ACTION_MULTIPLE\ninjectEvent ACTION_DOWN\ninjectEvent ACTION_UP\n"
				+ "injectEvent ACTION_DOWN\ninjectEvent ACTION_SCROLL\npause\nquit\n",
				Game.log("Unity").replaceAll("\\w+Event \\{ action=(\\w+).*", "$1"));
	}
}
