/*
 * SpeedUpView's constructor starts this thread. It waits one second, then starts the 0-to-1 fade
 * that the renderer ticks each frame; the fade reaching 1 begins the speed-up.
 */
package com.cyrador.tv.clean.opengl2;

import android.view.animation.AccelerateInterpolator;

final class DelayedStartThread extends Thread {
    final SpeedUpView view;

    DelayedStartThread(SpeedUpView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        view.animation = new FadeAnimation(0.0f, 1.0f);
        view.animation.interpolator = new AccelerateInterpolator();
        view.animation.start();
    }
}
