/*
 * Selection callback used for the gallery's hide animation. At the start it hands the selected
 * category's cached item list and category to the animation callback. At the finish it reports
 * completion.
 */
package com.cyrador.tv.widget;

import com.cyrador.tv.adapter.SortGalleryAdapter;

final class SortAnimationStartListener extends SelectionCallback {
	
	final SortFragmentView sortView;
	
	SortAnimationStartListener(SortFragmentView sortView) {
		this.sortView = sortView;
	}
	
	@Override
	public void onFinished() {
		if (sortView.animationCallback != null) {
			sortView.animationCallback.onAnimationFinished();
		}
	}
	
	/**
	 * 将选中分类的游戏列表交给动画回调
	 * @param position 选中分类的位置
	 */
	@Override
	public void onStarted(int position) {
		SortGalleryAdapter adapter = sortView.adapter.getCachedAdapter(position);
		if (sortView.animationCallback != null) {
			sortView.animationCallback.onItemsLoaded(adapter.getItems(), adapter.getQuickCate());
		}
	}
	
}
