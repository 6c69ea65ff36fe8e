/*
 * Reports whether the system's active network is connected, using the application registered in
 * AppInitializer.
 */
package com.torvenix.cloudphone.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    public static boolean isConnected() {
        // AppInitializer.init must have run, or getApp returns null.
        ConnectivityManager cm = (ConnectivityManager) AppInitializer.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
