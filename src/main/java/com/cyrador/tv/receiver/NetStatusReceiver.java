package com.cyrador.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.cyrador.core.log.Logger;

/**
 * Receiver to recept network status changes.
 */
public class NetStatusReceiver extends BroadcastReceiver {

    /**
     * This method is called when the BroadcastReceiver is receiving an Intent broadcast.
     * @param context context
     * @param intent intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // Stays false when the service or the network list is unavailable, so that case is
        // reported as no connection.
        boolean available = false;
        if (connManager != null) {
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
        // Both toasts depend on the same logger flag, so with it off this receiver has no visible
        // effect.
        if (available) {
            if (Logger.showToastEnabled) {
                Toast.makeText(context, "网络正常!!", Toast.LENGTH_LONG).show();
            }
        } else {
            if (Logger.showToastEnabled) {
                Toast.makeText(context, "网络异常!!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
