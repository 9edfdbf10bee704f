/*
 * Passes the gallery's enter action on to the view's action listener as onEnterList.
 */
package com.cyrador.tv.widget;

final class SortEnterListener implements ActionCallback {
	final SortFragmentView sortView;
	
	SortEnterListener(SortFragmentView sortView) {
		this.sortView = sortView;
	}
	
	@Override
    public void invoke() {
		sortView.actionListener.onEnterList();
    }

}
