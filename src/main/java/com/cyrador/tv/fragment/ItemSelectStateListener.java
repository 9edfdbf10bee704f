/*
 * Updates the presenter when the list selection moves. It shows the page counter, makes the chosen
 * item current, overrides its state from the activity's key map, and hands the item to the
 * controller and the list view.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.widget.ItemSelectedListener;

import java.util.List;

final class ItemSelectStateListener implements ItemSelectedListener {
	final HomeListPresenter owner;
	final List items;
	
	ItemSelectStateListener(HomeListPresenter owner, List items) {
		this.owner = owner;
		this.items = items;
	}
	
	@Override
	public final void onItemSelected(int position) {
		if (items == null || position < 0 || position >= items.size()) {
			return;
		}
		
		// Positions are 0-based, so position 3 of 10 items shows page 4 of 10.
		owner.gameListView.setPageNumbers(position + 1, items.size());
		owner.currentItem = (MediaItem) items.get(position);
		// A value of 0 leaves the item's own state in place.
		int state = owner.activity.getKeyMap().get(owner.currentItem.getAppId()); 
		if (state != 0) {
			owner.currentItem.setState(state);
		}
		owner.controller.currentItem = owner.currentItem;
		// Mode 2 here, where MyGameItemSelectListener passes 1.
		owner.gameListView.setGameData(owner.currentItem, 2);
	}
}
