/*
 * Connectivity check that asks ConnectivityManager for every network it knows and reports whether
 * any of them is connected.
 */
package com.cyrador.tv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    /** True when some network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // Stays false when the service or the network list is unavailable, so that case is
        // reported as no connection.
        boolean available = false;
        if (connManager != null) {
            // The array includes networks that are not connected, so each entry's state has to be
            // checked.
            NetworkInfo[] infos = connManager.getAllNetworkInfo();
            if (infos != null) {
                // One connected network is enough; the loop stops at the first.
                for (NetworkInfo networkInfo : infos) {
                    if (networkInfo.isConnected()) {
                        available = true;
                        break;
                    }
                }
            }
        }
        return available;
    }
}
