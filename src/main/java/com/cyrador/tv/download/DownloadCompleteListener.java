/*
 * Forwards the queue's start notifications to the controller's adapter: each time
 * DownloadQueue.startNext begins an item, the adapter refreshes the download state.
 */
package com.cyrador.tv.download;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.MediaItemListener;

final class DownloadCompleteListener implements MediaItemListener {

	final DownloadController owner;

	DownloadCompleteListener(DownloadController controller) {
		owner = controller;
	}

	@Override
    public final void onItem(MediaItem item) {
		if(owner.adapter != null) {
            owner.adapter.updateDownloadState(owner.currentItem, item, owner.myGameList);
        }
	}
}
