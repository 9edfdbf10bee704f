/*
 * Listener for a dialog's positive button: on click it hands the stored Runnable to the activity's
 * runOnUiThread and ignores the button index; a null action makes the click do nothing.
 */
package com.cyrador.tv.util;

import android.app.Activity;
import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final Runnable action;
    final Activity activity;
    
    PositiveClickListener(Runnable action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            activity.runOnUiThread(action);
        }                   
    }
}
