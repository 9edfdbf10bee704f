/*
 * Records each download outcome in three places: on the item itself, in the activity's key map
 * from app id to state, and in the cache manager's stored copy. An error records failure; a
 * success records downloaded.
 */
package com.cyrador.tv.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.DownloadAdapter;

final class DownloadStateListener extends DownloadAdapter {

	final AbstractActivity activity;

	DownloadStateListener(AbstractActivity abstractactivity) {
		activity = abstractactivity;
	}

	@Override
	public final void onError(MediaItem item, HttpException httpException, String msg) {
		item.setState(MediaItem.STATE_FAILURE);
		activity.getKeyMap().put(Integer.valueOf(item.getAppId()),
				Integer.valueOf(MediaItem.STATE_FAILURE));
		// The item passed here already carries its new state, so the stored copy matches the key
		// map.
		AbstractActivity.getCacheManager().updateMediaItem(item);
	}

	@Override
	public final void onSuccess(MediaItem item, ResponseInfo responseinfo) {
		item.setState(MediaItem.STATE_DOWNLOADED);
		activity.getKeyMap().put(Integer.valueOf(item.getAppId()),
				Integer.valueOf(MediaItem.STATE_DOWNLOADED));
		AbstractActivity.getCacheManager().updateMediaItem(item);
	}
}
