/*
 * Every KeyDownListener callback has an empty body here, so a key that a subclass does not
 * override is ignored.
 */
package com.cyrador.tv.animation2;

import android.view.View;

import com.cyrador.core.data.MediaItem;

/**
 * Empty key listener for the widgets: onBind for a button click, onPause for BACK, onResume for
 * UP, onPrepare for DOWN and onStop for MENU. Subclasses override the keys they handle.
 */
public abstract class KeyDownAdapter implements KeyDownListener {
    @Override
    public void onPrepare() {
    }

    @Override
    public void onBind(MediaItem item, View view) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }
}
