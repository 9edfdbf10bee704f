/*
 * Handles the delete button on a non-installed row: a click asks the uninstall screen, reached
 * through the adapter, to remove the row's game.
 */
package com.cyrador.tv.activity;

import android.view.View;

import com.cyrador.core.data.MediaItem;

final class ItemActionClickListener implements View.OnClickListener {


    @Override
    public void onClick(View v) {
        this.adapter.activity.removeGame(item);
    }

    ItemActionClickListener(GameUninstallAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    final MediaItem item;
    final GameUninstallAdapter adapter;
}
