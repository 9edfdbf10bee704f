/*
 * Runs on the UI thread after NetworkErrorListener posts it for a Volley error, and reports the
 * failure through the owning listener's activity.
 */
package com.cyrador.tv.animation2;

import android.widget.Toast;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.util.DialogUtil;

final class ErrorToastTask implements Runnable {
    final NetworkErrorListener owner;
    final String message;

    ErrorToastTask(NetworkErrorListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // The toast with the error text appears only when the logging flag allows it; the
        // network-error dialog below is shown either way.
        if (Logger.showToastEnabled) {
            Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();
        }

        DialogUtil.showSimpleDialog(owner.activity,
                R.layout.dialog_layout,
                R.string.net_error,
                R.string.wait,
                null);
    }
}
