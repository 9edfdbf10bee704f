/*
 * Toggles a FlickerView's hidden flag, redraws it and schedules the next toggle, and ends the
 * chain once flickering is cleared.
 */
package com.cyrador.tv.widget;

/**
 * One blink of a FlickerView: while it flickers, shows or hides the drawable and blinks again.
 */
final class FlickerRunnable implements Runnable {
    final FlickerView view;

    FlickerRunnable(FlickerView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.flickering) {
            view.hidden = !view.hidden;
            view.invalidate();
            view.scheduleFlicker();
        }
    }
}
