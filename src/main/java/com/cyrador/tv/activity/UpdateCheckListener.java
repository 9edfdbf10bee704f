/*
 * Receives the version check result for the check-update activity and picks the next screen on the
 * UI thread. On error the loading view shows failure. On a reply, the loading view is hidden
 * first. A null reply, or a version not above the current one, leads to the no-update screen; a
 * higher version code leads to the update screen.
 */
package com.cyrador.tv.activity;

import com.android.volley.VolleyError;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.impl.AppInfo;
import com.cyrador.core.log.Logger;

final class UpdateCheckListener extends ResponseListener {

    final GameCheckUpdateActivity activity;
    final int currentVersion;

    UpdateCheckListener(GameCheckUpdateActivity gamecheckupdateactivity,
            int currentVersion) {
        activity = gamecheckupdateactivity;
        this.currentVersion = currentVersion;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        activity.runOnUiThread(new UpdateErrorRunnable(this));
    }

    @Override
    public final void onResponse(Object obj) {
        AppInfo version = (AppInfo) obj;
        // This is posted before the screen choice, so the loading view is hidden before any new
        // screen starts.
        activity.runOnUiThread(new UpdateUiRunnable(this));

        if (version == null) {
            activity.runOnUiThread(new NoUpdateStartRunnable(this));
        } else {
            Logger.verbose("The new version = " + version.versionCode);

            // The comparison is strictly greater. With a current version of 12, a server version
            // of 12 means no update, while 13 opens the update screen.
            if (currentVersion < version.versionCode) {
                activity.runOnUiThread(new ToUpdateRunnable(this, version));
            } else {
                activity.runOnUiThread(new NoUpdateLaunchRunnable(this));
            }
        }
    }
}
