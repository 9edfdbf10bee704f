/*
 * Holds the state of the category game list page, which its listener classes read and write
 * directly: the adapter, the view, the current item and the download controller. The constructor
 * takes the activity, queue and controller from the owning fragment and adds the download callback
 * to the activity's queueListeners. The queue and package listeners are attached on resume or when
 * the page is shown, and detached when it is hidden. Each attach also refreshes the list: only the
 * current item on resume, and every row when the page is shown.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.adapter.CornerMarkListAdapter;
import com.cyrador.tv.animation2.DownloadAdapter;
import com.cyrador.tv.animation2.ItemStringCallback;
import com.cyrador.tv.download.DownloadController;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.widget.BriefGameListView;

/**
 * Game list page for one category. While visible, it forwards download and package events to
 * downloadController.
 */
public final class GameListPresenter extends BasePage {

    CornerMarkListAdapter adapter;
    DownloadController downloadController;
    private DownloadQueue downloadQueue;

    BriefGameListView gameListView;
    SortFragment sortFragment;
    AbstractActivity activity;

    private DownloadAdapter downloadListener = new GameDownloadCallback(this);

    private ItemStringCallback packageListener = new PackageChangeListener(this);

    /**
     * The entry that has focus in the list. SortHideAnimationListener sets it to the first item,
     * and GameItemSelectListener updates it on each move.
     */
    MediaItem currentItem;

    public GameListPresenter(BaseFragment fragment) {
        this.activity = fragment.mainActivity;
        this.downloadQueue = fragment.downloadQueue;
        this.downloadController = fragment.downloadController;
        // The cast assumes the owning fragment is a SortFragment. Any other BaseFragment throws
        // ClassCastException.
        this.sortFragment = (SortFragment) fragment;
        this.activity.queueListeners.add(downloadListener);
    }

    /**
     * With an item, sets the action button for list type 2 and refreshes that one row. With null,
     * restores every row's state instead.
     */
    private void updateItemState(MediaItem item) {
        if (item != null) {
            gameListView.setButtonStatusForType(item.getState(), 2);
            if (adapter != null) {
                adapter.refreshFocused();
                adapter.updateDownloadState(item);
                adapter.updateItemState(item);
            }
        } else if (adapter != null) {
            adapter.refreshFocused();
            adapter.restoreStates();
            adapter.refreshHolders();
        }
    }

    /**
     * Listeners are added in onResume and when shown; onHiddenChanged(true) removes them, and the
     * activity takes the download listener off the queue when it is destroyed.
     */
    private void registerListeners() {
        downloadQueue.addListener(downloadListener);
        activity.addListener(packageListener);
    }

    @Override
    public final void init() {
    }

    @Override
    public final void switchTo(BasePage original, BasePage actual) {
        super.switchTo(original, actual);
        gameListView.show();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            registerListeners();
            updateItemState(null);
        } else {
            downloadQueue.removeListener(downloadListener);
            activity.removeListener(packageListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        registerListeners();
        updateItemState(currentItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
