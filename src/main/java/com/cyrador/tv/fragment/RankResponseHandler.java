/*
 * Receives the rank album result. An error cancels loading on the UI thread. A success hides
 * loading, marks the page loaded, and then creates the adapter, refreshes it, or does nothing.
 */
package com.cyrador.tv.fragment;

import android.app.Activity;

import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.util.ListUtils;
import com.cyrador.tv.animation2.NetworkErrorListener;

import java.util.List;

final class RankResponseHandler extends NetworkErrorListener {
	final RankLoadTask loader;
	final QuickCate cate;
	
	RankResponseHandler(RankLoadTask loader, Activity activity, QuickCate category) {
		super(activity);
		this.loader = loader;
		this.cate = category;
	}

	@Override
	public final void onErrorResponse(com.android.volley.VolleyError error) {
		loader.page.activity.runOnUiThread(new RankShowErrorTask(this));
	}

	@Override
	public final void onResponse(Object obj) {
		List items = (List) obj;
		loader.page.activity.runOnUiThread(new RankHideLoadingTask(this));
		// Set even for an empty result, so showing the page again does not start another load.
		loader.page.loaded = true;
		
		if (ListUtils.isEmpty(items)) {
			return;
		}
		
		// On the first data the category is marked so later loads skip the placeholder, and the
		// items are copied in before the adapter is built.
		if (ListUtils.isEmpty(loader.page.items)) {
			loader.page.activity.manager.setCategory(cate.getId(), true);
			loader.page.items.addAll(items);
			loader.page.activity.runOnUiThread(new RankCreateAdapterTask(this));
			return;
		}
		
		// 没发生变化则忽略
		if (ListUtils.isEqualList(loader.page.items, items)) { 
			return;
		}
		
		// The list is cleared and refilled in place, keeping the same list object that the page
		// and its tasks hold.
		loader.page.items.clear();
		loader.page.items.addAll(items);
		loader.page.activity.runOnUiThread(new RankRefreshDataTask(this));
	}
}
