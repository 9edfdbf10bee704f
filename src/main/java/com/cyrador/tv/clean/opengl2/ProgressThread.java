/*
 * Runs once the opening fade completes: measures the memory gain and stores it as a whole percent
 * (0.25 becomes 25), waits two seconds, then sets finishPhase.
 */
package com.cyrador.tv.clean.opengl2;

final class ProgressThread extends Thread {
    final SpeedUpRenderer renderer;

    ProgressThread(SpeedUpRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        renderer.view.progressPercent.set((int) (renderer.view.measureBoost() * 100));

        try {
            sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        renderer.view.finishPhase.set(true);
    }
}
