/*
 * Ends the splash screen's polling for a game requested at launch. A reply is stored as the splash
 * activity's selection. Both outcomes clear the enabled flag that keeps SplashLoadRunnable's loop
 * sending requests.
 */
package com.cyrador.tv.activity;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.NetworkErrorListener;

final class MediaItemResponseListener extends NetworkErrorListener {

    final SplashLoadRunnable runnable;

    MediaItemResponseListener(SplashLoadRunnable splashloadrunnable, Activity activity) {
        super(activity);
        runnable = splashloadrunnable;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // On error no item is stored, so selectedItem keeps its previous value.
        runnable.activity.enabled = false;
    }

    @Override
    public final void onResponse(Object obj) {
        MediaItem mediaitem = (MediaItem) obj;
        runnable.activity.selectedItem = mediaitem;
        runnable.activity.enabled = false;
    }
}
