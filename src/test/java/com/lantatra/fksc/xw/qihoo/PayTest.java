package com.lantatra.fksc.xw.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.sdk.demosp.utils.QihooUserInfo;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unicom.dcLoader.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	@After
	public void tearDown() {
		Matrix.setAnswer(1025, null);
		Utils.setPaid(false);
	}

	@Test
	public void qihooPayHandsOnDiamondsAndReportsSuccess() throws Exception {
		// With this IMSI the purchase goes through 360 pay; the 46001 IMSI below goes through
		// Unicom instead.
		UnityPlayerNativeActivity activity = Game.launch("460000123456789").get();
		// error_code 0 is the success answer.
		Matrix.setAnswer(1025, "{\"error_code\":0}");

		activity.StartActivity0("purchase_diamonds_3");

		String request = Game.log("Matrix");
		// Each extra is matched with its trailing comma, so amount=2000 cannot also match a longer
		// value such as 20000.
		assertTrue(request.contains("amount=2000,"));
		assertTrue(request.contains("product_name=218钻石,"));
		assertTrue(request.contains("product_id=100,"));
		assertTrue(request.contains("app_name=幽灵大师,"));
		assertTrue(Game.log("Unity").contains("SDK.paySuccess(purchase_diamonds_3)"));
		assertTrue(ShadowToast.showedToast("支付成功"));
	}

	@Test
	public void unicomPayHandsOnPayCodeAndReportsSuccess() throws Exception {
		UnityPlayerNativeActivity activity = Game.launch("460010123456789").get();
		Utils.setPaid(true);

		activity.StartActivity0("purchase_diamonds_4");

		// Unicom pay is called once, with pay code 005 for purchase_diamonds_4.
		assertEquals("pay 005\n", Game.log("Unipay"));
		assertTrue(Game.log("Unity").contains("SDK.paySuccess(purchase_diamonds_4)"));
		// No 360 pay request is made on the Unicom path.
		assertFalse(Game.log("Matrix").contains("request 1025"));
	}

	@Test
	public void failedPaysReportAndReopenBuying() throws Exception {
		UnityPlayerNativeActivity activity = Game.launch(null).get();
		activity.StartActivity0("purchase_diamonds_0"); // unpaid
		Matrix.setAnswer(1025, "{\"error_code\":1}");
		// Both purchases fail: the failure toast must appear at some point and the cancel toast
		// must come last.
		activity.StartActivity0("purchase_diamonds_1");
		assertTrue(ShadowToast.showedToast("支付失败"));
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

		// Going online with a valid user lets the 4010201 answer reach the token check, which
		// reports the access token as invalid.
		Matrix.setActivity(activity, activity.mSDKCallback, true); // online
		activity.mQihooUserInfo = QihooUserInfo.parseJson("{\"id\":\"7\",\"name\":\"player7\"}");
		Matrix.setAnswer(1025, "{\"error_code\":4010201}");
		activity.StartActivity0("purchase_diamonds_2");
		activity.StartActivity0("purchase_diamonds_5"); // refused
		assertEquals("isAccessTokenValid 无效", ShadowToast.getTextOfLatestToast());

		// The regex removes every Unity line that does not start with SDK, leaving the pay
		// results: three failures, and none for the refused purchase_diamonds_5.
		assertEquals("SDK.payFailed(purchase_diamonds_0)\nSDK.payFailed(purchase_diamonds_1)\n"
				+ "SDK.payFailed(purchase_diamonds_2)\n", Game.log("Unity").replaceAll("(?m)^(?!SDK).*\n", ""));
	}

	@Test
	public void unreadableAnswerLeavesPurchaseOpen() throws Exception {
		// Each answer that cannot be read gets a fresh launch.
		for (String answer : new String[] {"", "not json"}) {
			UnityPlayerNativeActivity activity = Game.launch(null).get();
			Matrix.setAnswer(1025, answer);
			activity.StartActivity0("purchase_diamonds_0");
			activity.StartActivity0("purchase_diamonds_1"); // ignored while the first is open
		}
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of 1025 requests: one per launch, because each second purchase is ignored.
		assertEquals(2, Game.log("Matrix").split("request 1025", -1).length - 1);
		assertEquals("", Game.log("Unity").replaceAll("(?m)^(?!SDK).*\n", ""));
		// Only one format-error toast appears, and it comes from "not json", so the empty answer
		// shows no toast.
		assertEquals("数据格式异常", ShadowToast.getTextOfLatestToast());
		assertEquals(5, ShadowToast.shownToastCount()); // two logins, their failed user info and one format error
	}
}
