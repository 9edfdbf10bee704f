/*
 * The renderer schedules this thread once, after the result label is shown. It waits one second,
 * turns off the active scene and starts the 1-to-0 fade; the end of that fade triggers ExitThread.
 */
package com.cyrador.tv.clean.opengl2;

import android.view.animation.AccelerateInterpolator;

final class ResetThread extends Thread {
    final SpeedUpRenderer renderer;

    ResetThread(SpeedUpRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        try {
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        renderer.view.speedUpActive.set(false);
        renderer.view.animation = new FadeAnimation(1.0f, 0.0f);
        renderer.view.animation.interpolator = new AccelerateInterpolator();
        renderer.view.animation.start();
    }
}
