/*
 * Maps package broadcasts to the download controller. An added package is reported as opened and a
 * removed one as uninstalled, each with the focused currentItem.
 */
package com.cyrador.tv.fragment;

import android.content.Intent;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.ItemStringCallback;

final class PackageChangeListener implements ItemStringCallback {

    final GameListPresenter presenter;

    PackageChangeListener(GameListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onItemString(MediaItem item, String action) {
        // Events are ignored for a hidden page, a null item or any other action. equals is called
        // on the constant, so a null action just matches nothing.
        if (!presenter.hidden && item != null) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (presenter.downloadController != null) {
                    presenter.downloadController.onOpened(presenter.currentItem, item);
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (presenter.downloadController != null) {
                    presenter.downloadController.onUninstalled(presenter.currentItem, item);
                }
            }
        }
    }
}
