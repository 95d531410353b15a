/*
 * Reports whether the device lacks a usable network by checking the Wi-Fi and mobile connections
 * separately. The ConnectivityManager is cached in a static field on first use, so later calls
 * reuse the one obtained from the first context.
 */
package com.base.common.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils2 {

    /**
     * Set once and shared by every caller of this class.
     */
    private static ConnectivityManager connectivityManager;

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

	/**
	 * Returns true only when neither the Wi-Fi nor the mobile connection is both connected and
	 * available; a null NetworkInfo counts as not connected.
	 */
	public static boolean isNetworkDisconnected(Context context) {
		NetworkInfo activeNetInfo = getConnectivityManager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean connectedWifi = (activeNetInfo != null) && activeNetInfo.isConnected() && activeNetInfo.isAvailable();
		NetworkInfo netInfo = getConnectivityManager(context).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean connectedMobile = (netInfo != null) && netInfo.isConnected() && netInfo.isAvailable();
		return !connectedMobile && !connectedWifi;
	}
}
