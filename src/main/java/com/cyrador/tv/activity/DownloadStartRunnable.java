/*
 * Runs on the UI thread when the shown game's download begins. It shows an optional debug toast,
 * starts the progress bar, and sets both the mask and the state to downloading.
 */
package com.cyrador.tv.activity;

import android.widget.Toast;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;

final class DownloadStartRunnable implements Runnable {

	final GameDownloadListener listener;

	DownloadStartRunnable(GameDownloadListener gamedownloadlistener) {
		listener = gamedownloadlistener;
	}

	@Override
	public final void run() {
		if (Logger.showToastEnabled)
			Toast.makeText(listener.activity.getApplicationContext(),
			        "\u5f00\u59cb\u4e0b\u8f7d", Toast.LENGTH_LONG).show();
		listener.activity.progressBar.start();
		listener.activity.updateMask(MediaItem.STATE_DOWNLOADING);
		listener.activity.updateState(MediaItem.STATE_DOWNLOADING);
	}
}
