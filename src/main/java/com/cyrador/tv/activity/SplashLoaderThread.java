/*
 * Background thread that writes a game hall log entry with the value 1, using the splash activity
 * as context.
 */
package com.cyrador.tv.activity;

import com.cyrador.tv.download.MediaDataFacade;

final class SplashLoaderThread extends Thread {

    final SplashActivity activity;

    SplashLoaderThread(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void run() {
        MediaDataFacade.getInstance().insertGameHallLog(activity.self, 1);
    }
}
