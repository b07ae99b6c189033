// Stand-in for Unicom's offline billing (billing is not rebuilt): it logs each pay code under the
// tag "Unipay" and answers at once, unpaid (flag 2), unless a test's own call to setPaid says paid.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final Utils instance = new Utils();
	private static boolean paid = false;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int objectId, String respInfo);
	}

	public static Utils getInstances() {
		return instance;
	}

	/** For tests only: the answer of the next pays. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i("Unipay", "pay " + payCode);
		int flag = paid ? 1 : 2;
		listener.PayResult(payCode, flag, 0, paid ? "paid" : "unpaid");
	}
}
