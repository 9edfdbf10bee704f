/*
 * Holds the rank screen's view, adapter and item list, which the load task, the response handler
 * and the UI tasks all reach through this page. Data loads on init, and again when the page
 * becomes visible while loaded is still false; the response handler is what sets loaded.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.adapter.RankListAdapter;
import com.cyrador.tv.animation.AnimationQueue;
import com.cyrador.tv.widget.RankFragmentView;

import java.util.ArrayList;
import java.util.List;

public final class RankPage extends BasePage {

	GameMainActivity activity;
	RankFragment fragment;
	
	RankFragmentView rankView;
	RankListAdapter adapter;
	/**
	 * The response handler fills this list and refills it in place; the adapter built on the first
	 * response is created over it.
	 */
	List items = new ArrayList();

	public RankPage(BaseFragment fragment) {
		this.activity = fragment.mainActivity;
		this.fragment = (RankFragment) fragment;
	}

	@Override
	public final void init() {
		loadData();
	}
	
	@Override
	public final void switchTo(BasePage from, BasePage to) {
		super.switchTo(from, to);
		
		// While an animation is running, the view change is skipped entirely, though the hidden
		// flags have already been switched.
		if (AnimationQueue.getInstance().isBusy()) {
			return;
		}
		
		rankView.setVisibility(View.VISIBLE);
		rankView.slideOut(new RankListHideListener(this));
	}
	
	@Override
	public final void onHiddenChanged(boolean hidden) {
		if (hidden) {
			return;
		}
		
		if (!loaded) {
			loadData();
		}
	}
	
	final void loadData() {
		// showLoading is called before the background load is started.
		activity.showLoading();
		activity.runInBackground(new RankLoadTask(this));
	}
}
