/*
 * Reports the end of the gallery's show animation to the view's animation callback, if one is set.
 */
package com.cyrador.tv.widget;

final class SortAnimationEndListener extends SelectionCallback {
	final SortFragmentView sortView;
	
	SortAnimationEndListener(SortFragmentView sortView) {
		this.sortView = sortView;
	}
	
	@Override
	public void onFinished() {
		if (sortView.animationCallback != null) {
			sortView.animationCallback.onAnimationFinished();
		}
	}
}
