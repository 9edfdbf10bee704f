/*
 * Runnable that MediaDetailsCallback posts to the UI thread so that a failed details request shows
 * the screen's load-failed view.
 */
package com.cyrador.tv.activity;

final class ErrorUpdater implements Runnable {
    final MediaDetailsCallback callback;

    ErrorUpdater(MediaDetailsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.activity.showLoadFailed();
    }
}
