/*
 * When the sort page's exit animation ends, shows navigation with argument 0 and shows the title
 * bar, undoing what entering a category hid.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.widget.SortAnimationCallback;

final class SortShowAnimationListener extends SortAnimationCallback {

    final SortPresenter presenter;

    SortShowAnimationListener(SortPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAnimationFinished() {
        presenter.activity.showNavigation(0L);
        presenter.activity.showTitleBar();
    }
}
