/*
 * Cancels the loading indicator on the UI thread when the rank request fails, rather than hiding
 * it.
 */
package com.cyrador.tv.fragment;

final class RankShowErrorTask implements Runnable {
	final RankResponseHandler callback;

	RankShowErrorTask(RankResponseHandler callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.loader.page.activity.cancelLoading();
	}
}
