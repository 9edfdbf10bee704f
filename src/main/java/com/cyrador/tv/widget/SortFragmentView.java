/*
 * Category menu screen built on a VerticalGallery. It inflates its layout, routes the gallery's
 * enter and left-key actions to the action listener, and runs the gallery's hide and show
 * animations, reporting their start and end to the animation callback. setAdapter must run before
 * canEnterSelected or animateEnter, which read its cached per-category adapters.
 * setOnActionListener must run before the user can press enter or left, because those handlers
 * call it directly.
 */
package com.cyrador.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrador.tv.R;
import com.cyrador.tv.adapter.SortAdapter;
import com.cyrador.tv.adapter.SortGalleryAdapter;

/*
 * 分类菜单列表的主界面。
 */
public class SortFragmentView extends FrameLayout {
	private VerticalGallery gallery;
	/**
	 * Package-private, like actionListener and adapter, so the helper listener classes in this
	 * package can read them.
	 */
	SortAnimationCallback animationCallback ;
	SortActionListener actionListener ;
	SortAdapter adapter ;
	public SortFragmentView(Context context) {
		super(context);
		initView(context);
	}
	
	public SortFragmentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public SortFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.widget_sort_gamelist_view, this);
		gallery = (VerticalGallery) v.findViewById(R.id.sort_list_view);
		gallery.setEnterListener(new SortEnterListener(this));
		gallery.setOnKeyLeftListener(new SortKeyLeftListener(this));
	}
	
	/**
	 * 是否可以进入选中项。
	 * 如果当前选中的分类下面没有游戏则不可选择
	 */
	public final boolean canEnterSelected() {
		int position = gallery.getSelectedItemPosition();
		// A category whose adapter is not cached yet counts as not enterable. One that is cached
		// must also hold at least one item.
		SortGalleryAdapter galleryAdapter = adapter.getCachedAdapter(position);
		if (galleryAdapter != null) {
			return galleryAdapter.getItems().size() != 0 && !galleryAdapter.isEmpty();
		}
		return false;
	}
	/**
	 * 显示浏览应用列表动画显示，进入应用列表	
	 */
	public final void animateEnter() {
		// The start listener receives the selected position and looks up that category's cached
		// adapter to pass its items on.
		gallery.animateHide(new SortAnimationStartListener(this));
	}

	/**
	 * 退回显示分类主列表
	 */
	public final void animateExit() {
		gallery.animateShow(new SortAnimationEndListener(this));
	}

	public final void showGallery() {
		// Marks the gallery as focused and then moves Android focus to it.
		gallery.focusGained();
		gallery.requestFocus();
	}

	public final void hideGallery() {
		// Only signals focusLost to the gallery. Unlike showGallery, it does not move Android
		// focus.
		gallery.focusLost();
	}
	
	public void setOnSelectedListener(PositionChangeListener poInterface) {
		gallery.setOnSelectedListener(poInterface);
	}
	
	/**
	 * 设置分类列表的adapter
	 */
	public void setAdapter(SortAdapter adapter) {
		// Kept so the cached per-category adapters can be looked up by position later.
		this.adapter = adapter; 
		gallery.setAdapter(adapter);
	}
	public void setAnimationListener(SortAnimationCallback listener) {
		animationCallback = listener ;
	}
	public void setOnActionListener(SortActionListener listener) {
		actionListener = listener ;
	}
}
