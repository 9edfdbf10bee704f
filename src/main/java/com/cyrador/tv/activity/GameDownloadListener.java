/*
 * Relays download-queue callbacks to the game detail screen. Each callback acts only when the
 * reported item's app id equals the id of the item the screen shows. In that case it posts the
 * matching runnable to the UI thread: start, progress, failure or completion. Reports for other
 * games never reach the screen's views.
 */
package com.cyrador.tv.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.DownloadAdapter;

final class GameDownloadListener extends DownloadAdapter {

	final GameDetailActivity activity;

	GameDownloadListener(GameDetailActivity gamedetailactivity) {
		activity = gamedetailactivity;
	}

	@Override
	public final void onStart(MediaItem mediaItem) {
		// The log line shows the screen's item, not the reported one, and is written before the id
		// check.
		Logger.verbose((new StringBuilder(
				"GameDetailActivity -> onStart(), mediaItem = "))
				.append(activity.mediaItem).toString());
		if (activity.mediaItem != null
				&& mediaItem != null
				&& activity.mediaItem.getAppId() == mediaItem
						.getAppId()) {
			// Views may only be changed on the UI thread, so the update goes through runOnUiThread
			// instead of running here.
			activity.runOnUiThread(new DownloadStartRunnable(
					this));
		}
	}

	@Override
	public final void onProgress(MediaItem mediaItem, long total, long current) {
		if (activity.mediaItem != null
				&& mediaItem != null
				&& activity.mediaItem.getAppId() == mediaItem.getAppId()) {
			activity.runOnUiThread(new DownloadProgressRunnable(
					this, total, current));
		}
	}

	@Override
	public final void onError(MediaItem mediaItem, HttpException httpException, String msg) {
		Logger.verbose((new StringBuilder(
				"GameDetailActivity -> onFailure(), mediaItem = "))
				.append(mediaItem).append(" , error = ").append(httpException)
				.append(" , msg = ").append(msg).toString());
		if (activity.mediaItem != null
				&& mediaItem != null
				&& activity.mediaItem.getAppId() == mediaItem.getAppId()) {
			// The failure path follows the same id check as the other callbacks.
			activity.runOnUiThread(new DownloadFailureTask(
					this));
		}
	}

	@Override
	public final void onSuccess(MediaItem mediaItem, ResponseInfo responseinfo) {
		if (activity.mediaItem != null
				&& mediaItem != null
				&& activity.mediaItem.getAppId() == mediaItem.getAppId()) {
			// The response info is passed along so the completion step can read the downloaded
			// file's path.
			activity.runOnUiThread(new DownloadCompleteRunnable(
					this, responseinfo));
		}
	}
}
