/*
 * Clears startPhase on its own thread, which ends the renderer's opening label.
 */
package com.cyrador.tv.clean.opengl2;

final class StartPhaseTimer extends Thread {
    final SpeedUpRenderer renderer;

    StartPhaseTimer(SpeedUpRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        renderer.view.startPhase.set(false);
    }
}
