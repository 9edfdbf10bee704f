/*
 * Selection listener for the "my games" list. On each valid selection it updates the presenter's
 * index, page counter and current item, and keeps the download controller's current item in step.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.widget.ItemSelectedListener;

import java.util.List;

final class MyGameItemSelectListener implements ItemSelectedListener {
	final HomeListPresenter owner;
	final List items;
	
	MyGameItemSelectListener(HomeListPresenter owner, List list) {
		this.owner = owner;
		this.items = list;
	}
	
	@Override
	public final void onItemSelected(int position) {
		// Out-of-range positions and a null list are ignored.
		if (items == null || position < 0 || position >= items.size()) {
			return;
		}
		
		owner.selectedIndex = position;
		// Page numbers are 1-based: position 0 of 12 items shows 1 of 12. setGameData gets mode 1
		// here, where ItemSelectStateListener passes 2.
		owner.gameListView.setPageNumbers(position + 1, items.size());
		owner.currentItem = (MediaItem) items.get(position);
		// Kept equal to owner.currentItem, as showRow also does.
		owner.controller.currentItem = owner.currentItem;
		owner.gameListView.setGameData(owner.currentItem, 1);
	}
}
