package com.cyrador.tv.widget;

/**
 * Notified around a gallery animation. onFinished is required and onStarted is optional.
 */
public abstract class SelectionCallback {
    public abstract void onFinished();

    /**
     * Receives the selection as it was when the animation started.
     */
    public void onStarted(final int oldSelected) {
        // Default implement. Do nothing.
    }
}
