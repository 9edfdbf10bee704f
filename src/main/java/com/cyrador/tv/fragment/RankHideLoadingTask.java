package com.cyrador.tv.fragment;

final class RankHideLoadingTask implements Runnable {
	final RankResponseHandler callback;

	RankHideLoadingTask(RankResponseHandler callback) {
		this.callback = callback;
	}

	/**
	 * Calls hideLoading on the activity after every successful response, empty or not.
	 */
	@Override
	public final void run() {
		callback.loader.page.activity.hideLoading();
	}
}
