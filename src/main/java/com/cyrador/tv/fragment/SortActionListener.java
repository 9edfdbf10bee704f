/*
 * Handles the sort view's two actions, and skips both while the shared AnimationQueue is busy.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.animation.AnimationQueue;

final class SortActionListener implements com.cyrador.tv.widget.SortActionListener {

    final ShowSortAdapterTask callback;

    SortActionListener(ShowSortAdapterTask callback) {
        this.callback = callback;
    }

    @Override
    public final void onEnterList() {
        if (!AnimationQueue.getInstance().isBusy()) {
            SortPresenter presenter = callback.callback.presenter;
            // Entering a category hides the title bar and navigation and starts the enter
            // animation. It then installs the listener that opens the game list when that
            // animation ends.
            if (presenter.sortView.canEnterSelected()) {
                presenter.activity.hideTitleBar();
                presenter.activity.hideNavigation();
                presenter.sortView.animateEnter();
                presenter.sortView.setAnimationListener(
                        new SortHideAnimationListener(presenter));
            }
        }
    }

    @Override
    public final void onBackToTop() {
        // Going back to the top hides the gallery and returns focus to navigation.
        if (!AnimationQueue.getInstance().isBusy()) {
            callback.callback.presenter.sortView.hideGallery();
            callback.callback.presenter.activity.focusNavigation();
        }
    }
}
