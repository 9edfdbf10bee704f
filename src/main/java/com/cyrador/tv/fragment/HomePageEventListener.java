/*
 * Page event listener for the home rows. onPageStart hides the navigation and title bar, attaches
 * a new FocusAnimCallback and starts the gallery animation; that callback later opens the row and
 * brings back the bars.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.widget.PageEventListener;

/**
 * Entering a home row hides the navigation and title bar and opens the row's game list; leaving
 * the rows gives the focus back to the navigation.
 */
final class HomePageEventListener implements PageEventListener {
    final HomePage page;

    HomePageEventListener(HomePage page) {
        this.page = page;
    }

    @Override
    public final void onPageStart() {
        page.activity.hideNavigation();
        page.activity.hideTitleBar();
        // The callback is attached before enterGallery, so it is in place when the animation
        // reports.
        page.mainView.setAnimationListener(new FocusAnimCallback(page));
        page.mainView.enterGallery();
    }

    @Override
    public final void onPageEnd() {
        page.activity.focusNavigation();
    }
}
