/*
 * Prepares the splash screen. It shows a different logo for one channel name, touches the image
 * loader singleton so it exists, then reads the launch intent data.
 */
package com.cyrador.tv.activity;

import android.widget.ImageView;

import com.cyrador.tv.R;
import com.cyrador.tv.download.ImageLoader;
import com.cyrador.tv.util.SystemInfo;

final class SplashLogoRunnable implements Runnable {

    final SplashActivity activity;

    SplashLogoRunnable(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void run() {
        String channelName;
        channelName = SystemInfo.getChannelName(activity);

        // Only the channel name "4" gets the other logo; any other name, or null, keeps the
        // layout's default.
        if ("4".equals(channelName)) {
            ((ImageView) activity.findViewById(R.id.imglogo)).setImageResource(R.drawable.qipo_logo);
        }

        ImageLoader.getInstance();
        activity.readIntentData();
    }
}
