/*
 * Sets the settings fragment's description text on the UI thread. UpdateCheckCallback builds the
 * text and posts this task.
 */
package com.cyrador.tv.fragment;

final class ShowUpdateDescriptionTask implements Runnable {

    final UpdateCheckCallback callback;
    final CharSequence description;

    ShowUpdateDescriptionTask(UpdateCheckCallback callback, CharSequence description) {
        this.callback = callback;
        this.description = description;
    }

    @Override
    public final void run() {
        callback.listener.fragment.describeText.setText(description);
    }
}
