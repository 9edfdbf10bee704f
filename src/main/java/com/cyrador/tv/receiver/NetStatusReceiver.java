package com.cyrador.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.util.NetworkUtil;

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
        boolean available = NetworkUtil.isNetworkAvailable(context);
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
