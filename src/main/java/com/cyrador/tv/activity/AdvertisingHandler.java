package com.cyrador.tv.activity;

import android.os.Handler;
import android.os.Message;

import com.cyrador.tv.R;
import com.cyrador.tv.util.ActivityNavigator;

/**
 * Message 1 leaves the ad for the main screen and finishes; message 2 opens the ad's target; other
 * codes are ignored.
 */
final class AdvertisingHandler extends Handler {

    final AdvertisingActivity activity;

    AdvertisingHandler(AdvertisingActivity adActivity) {
        activity = adActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            ActivityNavigator.startWithAnimation(activity.self, GameMainActivity.class, null,
                    R.anim.activity_fade_in, R.anim.activity_fade_out);
            activity.finish();
            break;

        case 2:
            AdvertisingActivity.openAdTarget(activity);
            break;
        }
    }
}
