/*
 * Tracks the current connection kind in the public static networkType, which holds the none,
 * mobile or wifi string. refreshNetworkType queries a ConnectivityManager fetched once at class
 * load, and isNetworkAvailable refreshes before every answer. markStale only sets the flag that
 * refreshNetworkType clears.
 */
package com.welvitec.ttslenterprise.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvitec.ttslenterprise.application.HdcApplication;

public class NetworkUtils {

	public static String networkNone = "none";
	/**
	 * Must stay below networkNone, because static fields initialize in textual order; declared
	 * above it, this would start as null.
	 */
	public static String networkType = networkNone;
	public static String networkMobile = "mobile";
	public static String networkWifi = "wifi";
	/** 状态是否无效 */
	private static boolean stale = true;
	private static ConnectivityManager connectivityManager;

	static {
		// The application context must already exist when this class is first used.
		connectivityManager = (ConnectivityManager) HdcApplication
				.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** 标记状态无效 */
	public static void markStale() {
		stale = true;
	}

	/** 刷新网络状态 */
	public static void refreshNetworkType() {
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkType = networkMobile;
			} else {
				// Any connected type other than mobile, ethernet for example, is reported as wifi.
				networkType = networkWifi;
			}
		} else {
			networkType = networkNone;
		}
		stale = false;
	}

	public static boolean isNetworkAvailable() {
		refreshNetworkType();
		return !networkType.equals(networkNone);
	}

}
