/*
 * Hides the update screen's download progress, reaching the activity through the download callback
 * that both outcomes use to post it.
 */
package com.cyrador.tv.activity;

final class GameToUpdateFinishRunnable implements Runnable {

    GameToUpdateFinishRunnable(GameToUpdateDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        GameToUpdateActivity.hideDownloadProgress(callback.activity);
    }

    final GameToUpdateDownloadCallback callback;

}
