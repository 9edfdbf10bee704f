/*
 * Turns a click on a list position into an action chosen by the clicked item's state: starting,
 * cancelling, queuing, resuming or removing a download through the presenter's controller,
 * installing a downloaded package, or launching an installed app. It reads the item from the list
 * given at construction, plus the presenter's controller, current item and activity. The
 * controller is used here without a null check, so it must be set before any click reaches this
 * handler.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.b.a.f;
import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.util.AppFileUtils;
import com.cyrador.tv.widget.ItemClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * Click event handler for game list item click.
 */
final class ItemClickHandler implements ItemClickListener {

    final HomeListPresenter presenter;
    final List items;

    ItemClickHandler(HomeListPresenter presenter, List itemList) {
        this.presenter = presenter;
        this.items = itemList;
    }

    /**
     * Acts on the clicked item according to its state.
     * @param view the clicked view
     * @param index position of the clicked item
     */
    @Override
    public final void onItemClick(View view, int index) {
        // The index must lie inside the list, or get throws; a null entry at that index is
        // ignored.
        MediaItem itemData = (MediaItem) this.items.get(index);
        if (itemData != null) {
            // states 6 and 7 start a download and report it
            if (itemData.getState() == MediaItem.STATE_NONE ||
                    itemData.getState() == MediaItem.STATE_UNINSTALL) {
                presenter.controller.onDownloadStarted(presenter.currentItem, itemData);
                // Event parameters for f.a: the numeric id and vid become strings before they are
                // put in the map, which is sent with the key "down".
                HashMap map = new HashMap();
                map.put("gameName", itemData.getName());
                map.put("gameId", String.valueOf(itemData.getId()));
                map.put("gameVid", String.valueOf(itemData.getVid()));
                f.a(presenter.activity, "down", map);
                // Returning here keeps the state chain below from running for a download that has
                // just started.
                return;
            }

            if (itemData.getState() == MediaItem.STATE_DOWNLOADING) {
                presenter.controller.onDownloadCancelled(itemData);
            }  else if (itemData.getState() == MediaItem.STATE_PAUSE) {
                presenter.controller.onQueued(presenter.currentItem, itemData);
            } else if (itemData.getState() == MediaItem.STATE_DOWNLOADED) {
                // install the downloaded apk
                AppFileUtils.installApkFromPath(presenter.activity, itemData.getLocalPath());
            } else if (itemData.getState() == MediaItem.STATE_INSTALL) {
                // launch the installed app
                AppFileUtils.launchApp(presenter.activity, itemData.getPackageName());
            } else if (itemData.getState() == MediaItem.STATE_CANCEL) {
                // After removal the presenter rechecks its list's item status, as the
                // package-removed path does.
                presenter.controller.onRemoved(itemData);
                presenter.checkMyGameListItemStatus();
            } else if (itemData.getState() == MediaItem.STATE_FAILURE) {
                presenter.controller.onDownloadResumed(presenter.currentItem, itemData);
            }
        }
    }
}
