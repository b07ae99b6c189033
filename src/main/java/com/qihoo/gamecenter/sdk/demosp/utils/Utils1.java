/*
 * Static helpers that read device state from a Context: whether any network is connected or
 * connecting, and whether the screen configuration is landscape. Neither keeps state, and both
 * answer false rather than throw when the answer can't be read.
 */
package com.qihoo.gamecenter.sdk.demosp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils1 
{
	public static boolean isNetAvailable(Context context)
	{
		boolean available = false;
		try
		{
			ConnectivityManager connectivityManager;
			if ((connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)) != null)
			{
				NetworkInfo[] networkInfos;
				if ((networkInfos = connectivityManager.getAllNetworkInfo()) != null)
				{
					for (int i = 0; i < networkInfos.length; i++)
					{
						// A network still connecting counts as available, and the first match ends
						// the scan.
						if (networkInfos[i].isConnectedOrConnecting()) {
							available = true;
							break;
						}
					}
				}
			}
		}
		catch (Throwable throwable)
		{
			// Any failure, including a null context or a denied service lookup, is reported as no
			// network.
			available = false;
		}
		return available;
	}
	
	public static boolean isScreenLandscape(Context context)
	{
		boolean landscape = false;
		if (context != null)
		{
			Configuration configuration;
			if ((configuration = context.getResources().getConfiguration()) != null) {
				// Only landscape gives true; portrait, square or undefined orientation give false.
				landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return landscape;
	}
}
