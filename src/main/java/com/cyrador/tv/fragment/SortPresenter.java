/*
 * Sort page of the fragment. It shows the category gallery and requests categories through
 * MediaDataFacade, and QuickCatesCallback fills quickCates and builds or updates sortAdapter. init
 * attaches the selection listener and sends the first request without a loading indicator. reload
 * shows loading and sends the request again; it runs when the page is shown before any adapter
 * exists. Switching back here makes the view visible and plays the exit animation, and the end of
 * that animation restores the navigation and title bar.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.cyrador.core.callback.ResponseListener;
import com.cyrador.tv.activity.GameMainActivity;
import com.cyrador.tv.adapter.SortAdapter;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.widget.SortFragmentView;

import java.util.ArrayList;
import java.util.List;

public final class SortPresenter extends BasePage {

    SortFragmentView sortView;
    SortAdapter sortAdapter;
    List quickCates;

    private ResponseListener quickCatesCallback = new QuickCatesCallback(this);

    SortFragment fragment;
    GameMainActivity activity;

    public SortPresenter(BaseFragment fragment) {
        this.activity = fragment.mainActivity;
        this.fragment = (SortFragment) fragment;
        quickCates = new ArrayList();
    }

    @Override
    public void init() {
        sortView.setOnSelectedListener(new SortSelectionListener(this));
        MediaDataFacade facade = MediaDataFacade.getInstance();
        facade.getQuickCate(quickCatesCallback);
    }

    @Override
    public void switchTo(BasePage former, BasePage current) {
        super.switchTo(former, current);
        sortView.setVisibility(View.VISIBLE);
        sortView.animateExit();
        sortView.setAnimationListener(new SortShowAnimationListener(this));
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (!isHidden && sortAdapter == null) {
            reload();
        }
    }

    final void reload() {
        // Loading is shown before the request; ShowSortAdapterTask calls hideLoading once data
        // arrives.
        activity.showLoading();
        MediaDataFacade facade = MediaDataFacade.getInstance();
        facade.getQuickCate(quickCatesCallback);
    }
}
