/*
 * Robolectric tests of the exit and tips calls. A quit answer with which 0 must log the 2050
 * request, show the cancel toast and leave the activity running. showTips must show its text as a
 * toast. tearDown restores Matrix's default quit answer, which confirms the exit.
 */
package com.lantatra.fksc.xw.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@After
	public void tearDown() {
		Matrix.setAnswer(2050, null);
	}

	// Only the cancelled exit: the confirmed one ends the process, and with it the test run.
	@Test
	public void cancelledExitKeepsGame() throws Exception {
		UnityPlayerNativeActivity activity = Game.launch(null).get();
		// which 0 is the cancel choice; Matrix's default answer, which 1, would exit.
		Matrix.setAnswer(2050, "{\"which\":0,\"label\":\"cancel\"}");

		activity.exitGame();

		assertTrue(Game.log("Matrix").contains("request 2050"));
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void tipsShowAsToast() throws Exception {
		Game.launch(null);
		UnityPlayerNativeActivity.showTips("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
