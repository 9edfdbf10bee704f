package com.cyrador.tv.widget;

import com.cyrador.core.data.impl.QuickCate;

import java.util.List;

public abstract class SortAnimationCallback  {
	/**
	 * 接收当前选中分类中的游戏列表
	 * @param items 游戏列表
	 * @param category the category.
	 */
	public void onItemsLoaded(List items, QuickCate category) {}
	/**
	 * onItemsLoaded does nothing by default, so only this method must be implemented.
	 */
	public abstract void onAnimationFinished();
}
