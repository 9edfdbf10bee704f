/*
 * Handles key callbacks from a BriefGameListView's galleries. Pause and stop pass on to the list's
 * keyListener, and prepare moves the focus down into the detail view.
 */
package com.cyrador.tv.widget;

import com.cyrador.tv.animation2.KeyDownAdapter;

/**
 * Keys of the galleries of a BriefGameListView: BACK and MENU go on to the list's key listener,
 * DOWN moves the focus to the detail strip's first button.
 */
final class GalleryKeyListener extends KeyDownAdapter {
    final BriefGameListView view;

    GalleryKeyListener(BriefGameListView view) {
        this.view = view;
    }

    @Override
    public final void onPause() {
        if (view.keyListener != null) {
            view.keyListener.onPause();
        }
    }

    @Override
    public final void onStop() {
        if (view.keyListener != null) {
            view.keyListener.onStop();
        }
    }

    @Override
    public final void onPrepare() {
        // detailView is used without a null check, so it must be set before keys arrive.
        view.detailView.requestDefaultFocus();
    }
}
