/*
 * Turns the splash-ad request result into a message for the splash activity's handler. An arriving
 * ad is sent as message 1 with the ad attached. An error or a null ad is sent as message 3.
 */
package com.cyrador.tv.activity;

import android.app.Activity;
import android.os.Message;

import com.android.volley.VolleyError;
import com.cyrador.core.data.impl.AdSplash;
import com.cyrador.tv.animation2.NetworkErrorListener;

final class AdSplashResponseListener extends NetworkErrorListener {

    final SplashActivity activity;

    AdSplashResponseListener(SplashActivity splashactivity, Activity activity) {
        super(activity);
        this.activity = splashactivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onResponse(Object obj) {
        AdSplash adSplash = (AdSplash) obj;

        // A null ad is handled like a failed request, so the splash screen still moves on to the
        // main screen.
        if (adSplash == null) {
            activity.handler.sendEmptyMessage(3);
        } else {
            // obtainMessage puts the AdSplash into msg.obj, where SplashHandler case 1 reads it
            // back.
            Message msg = activity.handler.obtainMessage(1, adSplash);
            activity.handler.sendMessage(msg);
        }
    }
}
