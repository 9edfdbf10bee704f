/*
 * Opens the detail for the presenter's current item on any click, ignoring the view and position,
 * so it depends on selection having set currentItem first.
 */
package com.cyrador.tv.fragment;

import android.view.View;

final class ListItemClickListener implements com.cyrador.tv.widget.ItemClickListener {
	final HomeListPresenter owner;
	
	ListItemClickListener(HomeListPresenter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(View view, int position) {
		owner.openDetail(owner.currentItem);
	}
}
