/*
 * Exits the app if the splash activity's loading flag is set when this runs; otherwise it does
 * nothing.
 */
package com.cyrador.tv.activity;

final class SplashMainRunnable implements Runnable {

    final SplashActivity activity;

    SplashMainRunnable(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void run() {
        if (activity.loadingFlag.get()) {
            activity.exitApp();
        }
    }
}
