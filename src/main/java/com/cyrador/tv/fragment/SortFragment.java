/*
 * Category screen fragment. onCreateView inflates the layout and creates a SortPresenter and a
 * GameListPresenter, each given its view. Later focus, lifecycle and hide callbacks go to them,
 * each guarded against a null presenter. A static instance refers to the most recently constructed
 * fragment and is cleared on destroy or state save.
 */
package com.cyrador.tv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.widget.BriefGameListView;
import com.cyrador.tv.widget.SortFragmentView;

/**
 * 分类Fragment
 * 
 */
public class SortFragment extends BaseFragment {

	/**
	 * Set by the constructor, so getInstance returns the newest fragment; it constructs one only
	 * while the field is null.
	 */
	private static SortFragment instance = null;
	// 分类列表
	protected SortPresenter presenter;
	protected GameListPresenter briefPresenter;
	
	
	public SortFragment() {
		instance = this;
	}
	
	public static SortFragment getInstance() {
		if (instance == null) {
			instance = new SortFragment();
		}

		return instance;
	}

	@Override
	public final void onFocusGained() {
		// The gallery is shown only once the presenter has an adapter.
		if(presenter !=null){
			if (presenter.sortAdapter != null) {
				presenter.sortView.showGallery();
			}
		}
	}

	@Override
	public final void onFocusLost() {
		Logger.verbose("SortFragment:updateFragmentData()");
		// Losing focus before the activity or presenter exists does nothing; otherwise the
		// presenter reloads.
		if (mainActivity == null || presenter == null) {
			return;
		}
		
		presenter.reload();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.verbose("SortFragment:onActivityCreated()");

		// The presenter is created in onCreateView, which runs before this callback in the
		// fragment lifecycle.
		if(presenter !=null){
			presenter.init();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.verbose("SortFragment:onCreate()");
		// Loading is shown as soon as the fragment is created, before any presenter exists, and is
		// hidden when the fragment becomes hidden.
		mainActivity.showLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.verbose("SortFragment:onCreateView()");
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_sort,
				container, false);
		presenter = new SortPresenter(this);
		presenter.sortView = (SortFragmentView) root.findViewById(R.id.sort_fragment_view);
		
		briefPresenter = new GameListPresenter(this);
		briefPresenter.gameListView = (BriefGameListView) root.findViewById(R.id.gameListShow);
		
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.verbose("SortFragment:onHiddenChanged()");
		
		if(presenter != null){
			presenter.onHiddenChanged(hidden);
		}
		
		if(briefPresenter != null){
			briefPresenter.onHiddenChanged(hidden);
		}
		
		// The loading indicator is hidden only after both presenters have been told the fragment is
		// hidden.
		if(hidden){
			mainActivity.hideLoading();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.verbose("SortFragment:onPause()");
		/*统计事件*/
		   com.b.a.f.b("SortPage");
		// The brief presenter is paused and resumed only while the fragment is visible.
		if(briefPresenter !=null && visible){
			briefPresenter.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.verbose("SortFragment:onResume()");
		
      /*统计事件*/
		com.b.a.f.a("SortPage");
		if(briefPresenter !=null && visible){
			briefPresenter.onResume();
		}
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Clears the static instance so getInstance no longer returns this fragment after its
		// state is saved.
		instance = null;
	}
}
