/*
 * Background loader for the rank page. It builds a category with id 3 and the rank_list title,
 * posts a placeholder adapter if the manager has not marked that category, then requests the rank
 * album items with a RankResponseHandler.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.data.impl.FilterUtils;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.tv.R;
import com.cyrador.tv.download.MediaDataFacade;

import java.util.List;

final class RankLoadTask implements Runnable {
	final RankPage page;
	
	RankLoadTask(RankPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		QuickCate category = new QuickCate();
		category.setId(3);
		category.setName(page.activity.getResources().getString(R.string.rank_list));
		// The handler marks category 3 on the first non-empty response, so later loads skip the
		// placeholder.
		if (!page.activity.manager.isCategory(3)) {
			List emptyItems = MediaDataFacade.getInstance().dataManager.getEmptyData();
			page.activity.runOnUiThread(new RankEmptyAdapterTask(this, emptyItems, category));
		}

		String gameAlbumPath = FilterUtils.getGameAlbumPath(FilterUtils.ALBUM_RANK);
		MediaDataFacade.getInstance().getMediaSet(gameAlbumPath).getMediaItems(new RankResponseHandler(this, page.activity, category));
	}
}
