/*
 * Builds the home screen as a fragment that owns two presenters, one for the main view and one for
 * the brief game list, and forwards lifecycle and focus events to them. onCreateView inflates the
 * layout, creates both presenters and gives each its view, so each later callback checks the
 * presenters for null before using them. A static field keeps the most recently constructed
 * fragment for getInstance and is cleared in onDestroy.
 */
package com.cyrador.tv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.clean.opengl2.SpeedUpView;
import com.cyrador.tv.widget.BriefGameListView;
import com.cyrador.tv.widget.MainFragmentView;

public class HomeFragment extends BaseFragment {
    /**
     * Set by the constructor, so it points at the latest HomeFragment built, whether by
     * getInstance or by the framework; a call to getInstance after onDestroy builds a fresh one.
     */
    private static HomeFragment instance = null;
    
    protected HomePage homePresenter;
    
    protected HomeListPresenter gameListPresenter;

    public HomeFragment() {
        instance = this;
    }

    /**
     * Get the singleton of HomeFragment.
     */
    public static HomeFragment getInstance() {
        if (instance == null)
            instance = new HomeFragment();
        return instance;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fragment lifecycle runs this after onCreateView, so the presenter made there already
        // has its main view when init is called; the null check covers a fragment whose view was
        // never built.
        super.onActivityCreated(savedInstanceState);
        Logger.verbose("HomeFragment:onActivityCreate()");
        if (homePresenter != null) {
            homePresenter.init();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose("HomeFragment:onCreate()");
        // mainActivity is used here without a check, so it must already be set when onCreate runs.
        mainActivity.showLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.verbose("HomeFragment:onCreateView()");
        
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_homepage, container, false);
        
        homePresenter = new HomePage(this);
        // The main view is attached before the overlay below is built, because the overlay reads
        // the presenter's activity.
        homePresenter.mainView = (MainFragmentView) rootView.findViewById(R.id.mainView);
        
        final SpeedUpView speedUpView = new SpeedUpView(homePresenter.activity, false);
        // Added after inflation, the overlay is the last child of the root and so is drawn above
        // the inflated layout.
        rootView.addView(speedUpView);
        // The listener gets the presenter, the root and the overlay, so it can act on all three
        // when the overlay's animation reports back.
        speedUpView.setAnimationListener(new HomeViewRemoveListener(homePresenter, rootView, speedUpView));
        
        gameListPresenter = new HomeListPresenter(this);
        gameListPresenter.gameListView = (BriefGameListView) rootView.findViewById(R.id.gameListShow);
        
        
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
        Logger.verbose("HomeFragment:onHiddenChanged(), hidden = " + hidden);
        if (homePresenter != null) {
            homePresenter.onHiddenChanged(hidden);
        }
        if (gameListPresenter != null) {
            gameListPresenter.onHiddenChanged(hidden);
        }
        
        // Loading is hidden when this fragment is hidden and shown again in onCreate.
        if (hidden) {
            mainActivity.hideLoading();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Logger.verbose("HomeFragment:onPause()");
        com.b.a.f.b("MainPage");

        // Only a visible fragment pauses the list presenter; the home presenter gets no pause
        // call, although onResume resumes it.
        if ((gameListPresenter != null) && visible) {
            gameListPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose("HomeFragment:onResume()");
        com.b.a.f.a("MainPage");
        
        if ((homePresenter != null) && visible) {
            homePresenter.onResume();
        }
        if ((gameListPresenter != null) && visible) {
            gameListPresenter.onResume();
        }
    }

    @Override
    public final void onFocusGained() {
        if (homePresenter != null) {
            // The main view is set together with the presenter in onCreateView, so a non-null
            // presenter here has a view to focus.
            homePresenter.mainView.requestFocus();
        }
    }
    
    @Override
    public final void onFocusLost() {
        if ((mainActivity != null) && (homePresenter != null)) {
            // Losing focus starts a full load in the home presenter; it needs both the activity
            // and the presenter to exist.
            homePresenter.loadAll();
        }
    }
}
