/*
 * Applies loaded game details to the detail screen on the UI thread. It then brings the progress
 * bar and the game image badge into line with the item's task-queue and download state.
 */
package com.cyrador.tv.activity;

import com.cyrador.core.data.MediaDetails;
import com.cyrador.core.data.MediaItem;

final class MediaDetailsUpdater implements Runnable {
    final MediaDetails details;
    final MediaDetailsCallback callback;

    MediaDetailsUpdater(MediaDetailsCallback callback, MediaDetails details) {
        this.callback = callback;
        this.details = details;
    }

    @Override
    public final void run() {
        // stopLoading runs before showDetails. mediaItem must be non-null here, because getState
        // is called on it.
        this.callback.activity.stopLoading();
        this.callback.activity.showDetails(this.details);
        // If the task manager already holds this item in its queue, for example because a download
        // began on an earlier visit, the progress bar starts at once.
        if(this.callback.activity.self.getTaskManager().isQueued(this.callback.activity.mediaItem)) {
            this.callback.activity.progressBar.start();
        }

        // State maps to the image status as DOWNLOADED→2, INSTALL→1, NONE→0. Any other state, such
        // as DOWNLOADING or PAUSE, leaves the image status as it was.
        if(this.callback.activity.mediaItem.getState() == MediaItem.STATE_DOWNLOADED) {
            this.callback.activity.gameImage.setStatus(2);
        } else if(this.callback.activity.mediaItem.getState() == MediaItem.STATE_INSTALL) {
            this.callback.activity.gameImage.setStatus(1);
        } else if(this.callback.activity.mediaItem.getState() == MediaItem.STATE_NONE) {
            this.callback.activity.gameImage.setStatus(0);
        }

    }
}
