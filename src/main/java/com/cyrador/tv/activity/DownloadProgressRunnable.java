/*
 * Pushes one download progress report to the detail screen's progress bar on the UI thread.
 */
package com.cyrador.tv.activity;

final class DownloadProgressRunnable implements Runnable {

	final GameDownloadListener listener;
	final long total;
	final long current;

	DownloadProgressRunnable(GameDownloadListener gamedownloadlistener,
	        long total, long current) {
		listener = gamedownloadlistener;
		this.total = total;
		this.current = current;
	}

	@Override
	public final void run() {
		// A total of zero or less leaves the bar unchanged, so the bar never gets a zero max.
		if (total > 0L) {
			listener.activity.progressBar.setMax((int) total);
			listener.activity.progressBar.setProgress((int) current);
		}
	}
}
