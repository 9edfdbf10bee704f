/*
 * Runs on the UI thread after the first non-empty rank response. It builds a rank-mode adapter
 * over the page's items and the handler's category, clears the adapter cache, and sets the adapter
 * on the rank view, replacing any placeholder.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.adapter.RankListAdapter;

final class RankCreateAdapterTask implements Runnable {
	final RankResponseHandler callback;
	
	RankCreateAdapterTask(RankResponseHandler callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.loader.page.adapter = new RankListAdapter(callback.loader.page.activity, callback.loader.page.items, callback.cate, false);
		callback.loader.page.adapter.enableRankMode();
		RankListAdapter.clearCache();
		callback.loader.page.rankView.setAdapter(callback.loader.page.adapter);
	}
}
