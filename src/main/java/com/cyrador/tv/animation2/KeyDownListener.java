/*
 * Only onBind carries data, the item and the clicked view; the other four callbacks signal their
 * key with no arguments.
 */
package com.cyrador.tv.animation2;

import android.view.View;

import com.cyrador.core.data.MediaItem;

/**
 * Keys of the galleries and the detail strip: onBind for a button click (with the item and the
 * button), onPause for BACK, onResume for UP, onPrepare for DOWN and onStop for MENU.
 */
public interface KeyDownListener {
    public void onPrepare();
    public void onBind(MediaItem item, View view);
    public void onResume();
    public void onPause();
    public void onStop();
}
