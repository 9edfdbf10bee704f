/*
 * UI-thread step that hands the page's refilled item list to the existing adapter.
 */
package com.cyrador.tv.fragment;

final class RankRefreshDataTask implements Runnable {
	final RankResponseHandler callback;
	
	RankRefreshDataTask(RankResponseHandler callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.loader.page.adapter.onDataChanged(callback.loader.page.items);
	}
}
