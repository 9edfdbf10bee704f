/*
 * Handles the lookup of the game an ad points to. A reply is stored as the shared selection and
 * the game detail screen opens with a fade. An error falls back to the main screen. In both cases
 * the ad activity finishes.
 */
package com.cyrador.tv.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.NetworkErrorListener;
import com.cyrador.tv.util.ActivityNavigator;

final class AdvertisingResponseListener extends NetworkErrorListener {

    final AdvertisingActivity activity;

    AdvertisingResponseListener(AdvertisingActivity adActivity,
            Activity activity) {
        super(activity);
        this.activity = adActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        ActivityNavigator.start(activity.self, GameMainActivity.class, null);
        activity.finish();
    }

    @Override
    public final void onResponse(Object obj) {
        MediaItem mediaitem = (MediaItem) obj;
        // The selection is set before the detail screen starts, which is the same order
        // SplashHandler uses for this screen.
        AdvertisingActivity.getSelectionState().selectedItem = mediaitem;

        Bundle bundle = new Bundle();
        // The flag is false here, as in SplashHandler, because the detail screen is reached from
        // the ad rather than from the main activity.
        bundle.putBoolean("fromMainActivity", false);
        ActivityNavigator.startWithAnimation(activity.self, GameDetailActivity.class, bundle,
                android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }
}
