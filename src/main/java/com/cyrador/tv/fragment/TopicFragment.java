/*
 * Topic screen fragment. onCreateView builds a TopicPage and a TopicDetailPage over the list and
 * brief views, and lifecycle and hide callbacks go to them. Gaining focus hides the navigation and
 * title bar and slides the topic list, while losing focus reloads topics. A static instance tracks
 * the newest constructed fragment until destroy or state save.
 */
package com.cyrador.tv.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrador.core.log.Logger;
import com.cyrador.core.util.ListUtils;
import com.cyrador.tv.R;
import com.cyrador.tv.animation.AnimationQueue;
import com.cyrador.tv.widget.TopicBriefView;
import com.cyrador.tv.widget.TopicFragmentView;

public class TopicFragment extends BaseFragment {

	/**
	 * Assigned in the constructor; getInstance constructs a fragment only while this is null.
	 */
	private static TopicFragment instance = null;
	// 专题列表
	protected TopicPage presenter;
	protected TopicDetailPage briefPresenter;
	
	
	public TopicFragment() {
		instance = this;
	}

	public static TopicFragment getInstance() {
		if (instance == null) {
			instance = new TopicFragment();
		}

		return instance;
	}

	@Override
	public final void onFocusGained() {
		// Each guard returns early: no activity or presenter, an animation still queued, or an
		// empty topic list. So the slide never starts mid-animation or over nothing.
		if (mainActivity == null || presenter == null) {
			return;
		}
		
		if (AnimationQueue.getInstance().isBusy()) {
			return;
		}
		
		if (ListUtils.isEmpty(presenter.topics)) {
			return;
		}
		
		presenter.activity.hideNavigation();
		presenter.activity.hideTitleBar();
		presenter.topicView.slideOut(new TopicShowAnimListener(presenter));
	}
	
	@Override
	public final void onFocusLost() {
		if (mainActivity == null || presenter == null) {
			return;
		}
		
		presenter.loadTopics();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.verbose("TopicFragment:onActivityCreated()");
		
		// The presenter comes from onCreateView, which runs before this callback.
		if(presenter !=null){
			presenter.init();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Loading is shown at creation and hidden once the fragment becomes hidden.
		mainActivity.showLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.verbose("TopicFragment:onCreateView()");
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_topic,
				container, false);
		
		presenter = new TopicPage(this);
		presenter.topicView = (TopicFragmentView) root.findViewById(R.id.topicList);
		
		briefPresenter = new TopicDetailPage(this);
		briefPresenter.briefView = (TopicBriefView) root.findViewById(R.id.topicShow);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.verbose("TopicFragment:onDestory()");
		instance = null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.verbose("TopicFragment:onHiddenChanged()");
		
		if(presenter != null){
			presenter.onHiddenChanged(hidden);
		}
		
		if(briefPresenter != null){
			briefPresenter.onHiddenChanged(hidden);
		}
		// Loading is hidden only when hiding, after both presenters have been notified.
		if(hidden){
			mainActivity.hideLoading();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.verbose("TopicFragment:onPause()");
		/*统计事件*/
		   com.b.a.f.b("TopicPage");
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
		Logger.verbose("TopicFragment:onResume()");
		
      /*统计事件*/
		com.b.a.f.a("TopicPage");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only clears the static instance, so getInstance builds a new fragment afterwards.
		instance = null;
	}
 
}
