/*
 * Shows a placeholder rank list while real data loads. On the UI thread it builds a rank-mode
 * adapter over the given empty items, passing true where the real adapter passes false, and sets
 * it on the rank view.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.tv.adapter.RankListAdapter;

import java.util.List;

final class RankEmptyAdapterTask implements Runnable {
	final RankLoadTask loader;
	final List emptyItems;
	final QuickCate cate;
	
	RankEmptyAdapterTask(RankLoadTask loader, List emptyItems, QuickCate category) {
		this.loader = loader;
		this.emptyItems = emptyItems;
		this.cate = category;
	}
	
	@Override
	public final void run() {
		// Skipped when an adapter already exists, so a placeholder never replaces a list built
		// from a response that arrived first.
		if (loader.page.adapter != null) {
			return;
		}
		
		loader.page.adapter = new RankListAdapter(loader.page.activity, emptyItems, cate, true);
		loader.page.adapter.enableRankMode();
		RankListAdapter.clearCache();
		loader.page.rankView.setAdapter(loader.page.adapter);
	}
}
