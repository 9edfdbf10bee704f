/*
 * Builds the ranking screen as a fragment that owns a rank presenter and a brief game list
 * presenter and forwards lifecycle events to them. onCreateView creates both presenters and fills
 * their view fields, and onActivityCreated then initialises the rank presenter. When focus
 * arrives, the rank view slides in only if the shared AnimationQueue is idle and the presenter
 * holds items; when focus leaves, the presenter reloads its data. A static field keeps the latest
 * instance for getInstance and is cleared in onDestroy and onSaveInstanceState.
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
import com.cyrador.tv.widget.BriefGameListView;
import com.cyrador.tv.widget.RankFragmentView;

public class RankFragment extends BaseFragment {
    /**
     * Assigned in the constructor and cleared in onDestroy and onSaveInstanceState, so getInstance
     * after either of those builds a new fragment.
     */
    private static RankFragment instance = null;

    protected RankPage rankPresenter;
    
    protected RankListPresenter gameListPresenter;

    public RankFragment() {
        instance = this;
    }

    /**
     * Get the singleton of RankFragment.
     */
    public static RankFragment getInstance() {
        if (instance == null)
            instance = new RankFragment();
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.verbose("RankFragment:onActivityCreated()");
        if (rankPresenter != null) {
            // Runs after onCreateView in the lifecycle, so the presenter already has its rank view
            // when init is called.
            rankPresenter.init();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose("RankFragment:onCreate()");
        // mainActivity is used without a check, so it must be set before onCreate runs.
        mainActivity.showLoading();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the instance once state is saved makes the next getInstance build a new
        // fragment instead of returning this one.
        instance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.verbose("RankFragment:onCreateView()");
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_rank, container, false);
        
        rankPresenter = new RankPage(this);        
        // The view fields are filled right after each presenter is built; init and the focus hooks
        // read them later.
        rankPresenter.rankView = (RankFragmentView) rootView.findViewById(R.id.gameList);
        
        gameListPresenter = new RankListPresenter(this);
        gameListPresenter.listView = (BriefGameListView) rootView.findViewById(R.id.gameListShow);
        
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.verbose("RankFragment:onHiddenChanged(), hidden = " + hidden);
        if (rankPresenter != null) {
            rankPresenter.onHiddenChanged(hidden);
        }
        if (gameListPresenter != null) {
            gameListPresenter.onHiddenChanged(hidden);
        }
        
        // Loading is hidden when this fragment is hidden.
        if (hidden) {
            mainActivity.hideLoading();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Logger.verbose("RankFragment:onPause()");
        com.b.a.f.b("RankPage");
        // Only a visible fragment forwards the pause to the list presenter.
        if ((gameListPresenter != null) && visible) {
            gameListPresenter.onPause();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose("RankFragment:onResume()");
        com.b.a.f.a("RankPage");
        // Only the list presenter is resumed; the rank presenter gets no resume call.
        if ((gameListPresenter != null) && visible) {
            gameListPresenter.onResume();
        }
    }

    @Override
    public final void onFocusGained() {
        if ((mainActivity != null) && (rankPresenter != null)) {
            // show the rank only when no animation is running and there is data
            if (!AnimationQueue.getInstance().isBusy() && !ListUtils.isEmpty(rankPresenter.items)) {
                // The navigation and title bar are hidden before the rank view slides in, and
                // RankListShowListener is given the presenter for when the slide reports back.
                rankPresenter.activity.hideNavigation();
                rankPresenter.activity.hideTitleBar();
                rankPresenter.rankView.slideIn(new RankListShowListener(rankPresenter));
            }
        }
    }
    
    @Override
    public final void onFocusLost() {
        if ((mainActivity != null) && (rankPresenter != null)) {
            // The data loaded here fills the presenter's items, which onFocusGained needs to be
            // non-empty before it shows the rank view.
            rankPresenter.loadData();
        }
    }
}
