/*
 * Robolectric test of Utils1's two checks. Network availability follows the mobile and wifi state
 * in the connectivity manager, and landscape follows the resource configuration. Both checks give
 * false for a null context.
 */
package com.qihoo.gamecenter.sdk.demosp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class Utils1Test {
	@Test
	public void networkAndOrientation() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(Utils1.isNetAvailable(context)); // the host's mobile network is connected
		// Both mobile and wifi are set to disconnected, so neither type can make the check pass.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(type,
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
							NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(Utils1.isNetAvailable(context));
		assertFalse(Utils1.isNetAvailable(null));

		assertFalse(Utils1.isScreenLandscape(context));
		// setQualifiers changes the configuration that the next landscape check reads.
		RuntimeEnvironment.setQualifiers("land");
		assertTrue(Utils1.isScreenLandscape(context));
		assertFalse(Utils1.isScreenLandscape(null));
	}
}
