/*
 * On each broadcast it receives, updates the title bar's Wi-Fi icon by checking connectivity
 * itself rather than reading the intent.
 */
package com.cyrador.tv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrador.tv.CyraDorApplication;
import com.cyrador.tv.util.NetworkUtil;

final class NetworkChangeReceiver extends BroadcastReceiver {

    final TitleFragment fragment;

    NetworkChangeReceiver(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Checks through the application instance, not the context passed to onReceive.
        boolean connected = NetworkUtil.isNetworkAvailable(CyraDorApplication.getInstance());
        fragment.setWifiIcon(connected);
    }
}
