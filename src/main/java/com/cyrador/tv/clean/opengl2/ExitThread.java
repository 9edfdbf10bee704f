/*
 * Last step after the closing fade reaches 0: finishes the host activity when the view was built
 * with finishOnExit, then notifies any registered AnimationListener.
 */
package com.cyrador.tv.clean.opengl2;

final class ExitThread extends Thread {
    final SpeedUpRenderer renderer;

    ExitThread(SpeedUpRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        if (renderer.view.finishOnExit) {
            renderer.view.activity.finish();
        }

        if (renderer.view.animationListener != null) {
            renderer.view.animationListener.onFinished();
        }
    }
}
