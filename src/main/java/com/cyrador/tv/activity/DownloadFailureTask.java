/*
 * Runs on the UI thread when a game download fails. It optionally shows a long toast, switches the
 * detail screen's progress bar to its FAILURE look, and moves the screen's item state to FAILURE.
 */
package com.cyrador.tv.activity;

import android.widget.Toast;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.widget.DownloadState;

final class DownloadFailureTask implements Runnable {
    final GameDownloadListener owner;

    DownloadFailureTask(GameDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The toast is shown only when Logger.showToastEnabled is set; the progress bar and state
        // updates below run either way.
        if(Logger.showToastEnabled) {
            // The application context keeps the toast from holding the activity.
            Toast.makeText(this.owner.activity.getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
        }

        this.owner.activity.progressBar.setState(DownloadState.FAILURE);
        this.owner.activity.updateState(MediaItem.STATE_FAILURE);
    }
}
