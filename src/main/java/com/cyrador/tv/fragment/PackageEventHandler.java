package com.cyrador.tv.fragment;

import android.content.Intent;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.ItemStringCallback;

/**
 * Handler for package event
 */
final class PackageEventHandler implements ItemStringCallback {

    final HomeListPresenter presenter;

    PackageEventHandler(HomeListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * handle package add or remove event, when install game app or uninstall
     * @param itemData the item the package belongs to
     * @param packageAction intent action of package broadcast
     */
    @Override
    public final void onItemString(MediaItem itemData, String packageAction) {
        // A null item ignores the event entirely, including the status recheck. Actions other than
        // added or removed do nothing.
        if (itemData != null) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(packageAction)) {
                if (presenter.controller != null) {
                    presenter.controller.onOpened(presenter.currentItem, itemData);
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(packageAction)) {
                if (presenter.controller != null) {
                    presenter.controller.onUninstalled(presenter.currentItem, itemData);
                }
                // Runs on every removal even without a controller, so the game list status is
                // refreshed either way. Added events do not trigger it.
                presenter.checkMyGameListItemStatus();
            }
        }
    }
}
