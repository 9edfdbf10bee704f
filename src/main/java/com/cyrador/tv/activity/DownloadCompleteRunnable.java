/*
 * Runs on the UI thread after the shown game's download succeeds. It stops the progress bar,
 * clears the mask, marks the item downloaded and records the file's location.
 */
package com.cyrador.tv.activity;

import android.widget.Toast;

import com.lidroid.xutils.http.ResponseInfo;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;

import java.io.File;

final class DownloadCompleteRunnable implements Runnable {

	final GameDownloadListener listener;
	final ResponseInfo info;

	DownloadCompleteRunnable(GameDownloadListener gamedownloadlistener,
	        ResponseInfo responseinfo) {
		listener = gamedownloadlistener;
		info = responseinfo;
	}

	@Override
	public final void run() {
		// The toast appears only when Logger.showToastEnabled is set.
		if (Logger.showToastEnabled)
			Toast.makeText(listener.activity.getApplicationContext(),
			        "\u4e0b\u8f7d\u5b8c\u6210", Toast.LENGTH_LONG).show();
		listener.activity.progressBar.stop();
		listener.activity.updateMask(MediaItem.STATE_NONE);
		listener.activity.updateState(MediaItem.STATE_DOWNLOADED);
		// The response result is cast to File. Its absolute path becomes the local path, which
		// PackageChangeReceiver deletes once the package is installed.
		listener.activity.mediaItem.setLocalPath(((File) info.result).getAbsolutePath());
		listener.activity.gameImage.setStatus(2);
	}
}
