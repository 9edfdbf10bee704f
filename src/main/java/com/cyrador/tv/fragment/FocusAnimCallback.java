/*
 * Animation callback that HomePageEventListener attaches before the home rows enter the gallery.
 * onResult hands the entered row to the home fragment's list presenter. onComplete brings back the
 * bars that onPageStart hid.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.adapter.GameListAdapter;
import com.cyrador.tv.widget.ViewCallback;

/**
 * Ends the home rows' animations: an entered row shows its game list, and the rows coming back
 * bring back the navigation and the title bar.
 */
final class FocusAnimCallback extends ViewCallback {
    final HomePage page;

    FocusAnimCallback(HomePage page) {
        this.page = page;
    }

    @Override
    public final void onResult(int row, GameListAdapter adapter) {
        page.homeFragment.gameListPresenter.showRow(row, adapter);
    }

    @Override
    public final void onComplete() {
        // Passes a delay of 0L, where TopicPage.switchTo passes 200L.
        page.activity.showNavigation(0L);
        page.activity.showTitleBar();
        page.activity.focusNavigation();
    }
}
