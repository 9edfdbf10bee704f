/*
 * Drives the home screen. On init it wires the view's action listener and starts background loads
 * of a top list, a bottom list and a my-game list, each as a task given this page. When the page
 * is shown again it reloads the my-game list and retries whichever of the top and bottom lists
 * loadedFlags marks as missing.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.cyrador.tv.SelectionState;
import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.widget.MainFragmentView;

import java.util.ArrayList;
import java.util.List;

public final class HomePage extends BasePage {

	int FLAG_TOP = 2;
	int FLAG_BOTTOM = 4;
	/**
	 * Bits in loadedFlags; FLAG_ALL is 2 | 4 = 6.
	 */
	int FLAG_ALL = FLAG_TOP | FLAG_BOTTOM;
	
	int loadedFlags;
	GameMainActivity activity;
	HomeFragment homeFragment;
	
	MainFragmentView mainView;
	
	List topItems = new ArrayList();
	List bottomItems = new ArrayList();

	public HomePage(BaseFragment fragment) {
		this.activity = fragment.mainActivity;
		this.homeFragment = (HomeFragment) fragment;
	}

	@Override
	public final void init() {
		mainView.setOnActionListener(new HomePageEventListener(this));
		loadAll();
	}

	@Override
	public final void switchTo(BasePage from, BasePage to) {
		super.switchTo(from, to);
		
		mainView.setVisibility(View.VISIBLE);
		mainView.leaveGallery();
		mainView.setAnimationListener(new FocusAnimCallback(this));
		// The my-game load is forced here, unlike the reloads from hidden changes and resume.
		loadHome(true);
	}
	
	@Override
	public final void onHiddenChanged(boolean hidden) {
		if (hidden) {
			return;
		}
		
		loadHome(false);
		
		if (loaded) {
			return;
		}
		
		activity.showLoading();
		// Only one missing half is reloaded per call. For example, with loadedFlags 4 the top bit
		// is clear, so only the top list loads. With both bits set but loaded still false, both
		// lists are reloaded.
		if ((loadedFlags & FLAG_TOP) == 0) {
			loadTopItems();
			return;
		}
		
		if ((loadedFlags & FLAG_BOTTOM) == 0) {
			loadBottomItems();
			return;
		}
		
		loadTopItems();
		loadBottomItems();
	}
	
	@Override
	public final void onResume() {
		// Runs only while visible and while the shared selection flag is enabled; clearing the
		// flag here makes the next resume skip the reload.
		if (hidden || !SelectionState.getInstance().enabled) {
			return;
		}
		
		SelectionState.getInstance().enabled = false;
		loadHome(false);
	}
	
	final void loadAll() {
		activity.showLoading();
		loadTopItems();
		loadBottomItems();
	}
	
	private void loadTopItems() {
		activity.runInBackground(new RecommendLoadTask(this));
	}
	
	private void loadBottomItems() {
		activity.runInBackground(new OnlineLoadTask(this));
	}

	private void loadHome(boolean force) {
		activity.runInBackground(new MyGameLoadTask(this, force));
	}
}
