/*
 * Routes the detail strip's key callbacks to the owning BriefGameListView. Bind and pause go on to
 * the list's keyListener when one is set, and resume moves the focus up to the list's gallery.
 */
package com.cyrador.tv.widget;

import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.KeyDownAdapter;

/**
 * Keys of the detail strip under a BriefGameListView: button clicks and BACK go on to the list's
 * key listener, UP gives the focus back to the gallery.
 */
final class DetailKeyListener extends KeyDownAdapter {
    final BriefGameListView view;

    DetailKeyListener(BriefGameListView view) {
        this.view = view;
    }

    @Override
    public final void onBind(MediaItem item, View button) {
        // Without a list listener the event is dropped.
        if (view.keyListener != null) {
            view.keyListener.onBind(item, button);
        }
    }

    @Override
    public final void onPause() {
        if (view.keyListener != null) {
            view.keyListener.onPause();
        }
    }

    @Override
    public final void onResume() {
        Gallery gallery = view.getGallery();
        // A null gallery leaves the focus where it is.
        if (gallery != null) {
            gallery.requestFocus();
        }
    }
}
