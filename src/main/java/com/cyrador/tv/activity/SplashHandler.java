/*
 * Routes the splash screen's outcomes on the main thread, and each handled case finishes the
 * splash activity. Message 1 carries an AdSplash and opens the ad screen with its image path and
 * ids. Message 2 opens the detail screen for the game chosen at launch. Message 3 opens the main
 * screen. Other codes are ignored.
 */
package com.cyrador.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrador.core.data.impl.AdSplash;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.util.ActivityNavigator;

final class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // msg.obj holds the AdSplash that AdSplashResponseListener attached with
            // obtainMessage.
            AdSplash adSplash = (AdSplash) msg.obj;
            Bundle bundle = new Bundle();
            bundle.putString("adpath", adSplash.getImgFilePath());
            bundle.putInt("adId", adSplash.getAdId());
            bundle.putInt("appId", adSplash.getAppId());
            bundle.putInt("appVid", adSplash.getAppVid());
            ActivityNavigator.startWithAnimation(activity.self, AdvertisingActivity.class, bundle, R.anim.activity_fade_in,
                    R.anim.activity_fade_out);
            activity.finish();
            break;

        case 2:
            // The game found by SplashLoadRunnable is copied into the shared selection before the
            // detail screen starts.
            SplashActivity.getSelectionState().selectedItem = activity.selectedItem;
            Bundle detailBundle = new Bundle();
            detailBundle.putBoolean("fromMainActivity", false);
            ActivityNavigator.start(activity.self, GameDetailActivity.class, detailBundle);
            activity.finish();
            break;

        // Both AdSplashResponseListener outcomes without an ad end here, fading into the main
        // screen.
        case 3:
            Logger.verbose("go to main actvity");
            ActivityNavigator.startWithAnimation(activity.self, GameMainActivity.class, null, R.anim.activity_fade_in,
                    R.anim.activity_fade_out);
            activity.finish();
        }
    }
}
