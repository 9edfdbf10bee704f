/*
 * Turns the gallery's left-key pause event into onBackToTop on the action listener, which must
 * already be set.
 */
package com.cyrador.tv.widget;

import com.cyrador.tv.animation2.KeyDownAdapter;

final class SortKeyLeftListener extends KeyDownAdapter {
	final SortFragmentView sortView;
	
	SortKeyLeftListener(SortFragmentView sortView) {
		this.sortView = sortView;
	}

	@Override
    public final void onPause() {
		sortView.actionListener.onBackToTop();
	}
}
