/*
 * Presenter for the game list of one home row. showRow builds a list adapter from the row's items,
 * points the shared DownloadController at that list and at its first item, installs click,
 * selection and key handlers by list type, and swaps the list in for the home rows; release swaps
 * back. While the list is shown, a download-queue listener and a package listener keep the item
 * states current. These listeners are attached on resume and on reveal, and detached on hide.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.activity.GameDetailActivity;
import com.cyrador.tv.adapter.CornerMarkListAdapter;
import com.cyrador.tv.adapter.GameListAdapter;
import com.cyrador.tv.adapter.MyGameListAdapter;
import com.cyrador.tv.animation2.DownloadAdapter;
import com.cyrador.tv.animation2.ItemStringCallback;
import com.cyrador.tv.download.DownloadController;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.download.GameStateUpdater;
import com.cyrador.tv.util.ActivityNavigator;
import com.cyrador.tv.widget.BriefGameListView;

import java.util.List;

/**
 * The game list of a home row: row 0 ("my games") as list type 1, the other rows as type 2. While
 * visible, it forwards download and package events to the controller.
 */
public final class HomeListPresenter extends BasePage {

    /**
     * Assigned outside this class. showRow, switchTo, release and refreshOperateState all
     * dereference it.
     */
    BriefGameListView gameListView;
    DownloadController controller;
    /**
     * The selected item. Wherever it changes, here and in MyGameItemSelectListener, it is copied
     * into controller.currentItem.
     */
    MediaItem currentItem;
    AbstractActivity activity;
    /**
     * Zero-based position of the selection, reset to 0 by each showRow.
     */
    int selectedIndex;

    private GameListAdapter adapter;
    private final HomeFragment fragment;
    private final DownloadQueue queue;
    /**
     * Created once per presenter, so the same object that is added to the queue is later the one
     * removed.
     */
    private final DownloadAdapter downloadListener = new DownloadCallback(this);
    private final ItemStringCallback packageListener = new PackageEventHandler(this);

    public HomeListPresenter(BaseFragment fragment) {
        this.activity = fragment.mainActivity;
        this.controller = fragment.downloadController;
        this.queue = fragment.downloadQueue;
        this.fragment = (HomeFragment) fragment;
        // Added to the activity's queueListeners at construction, separately from the queue
        // registration in registerListeners.
        activity.queueListeners.add(downloadListener);
    }

    /**
     * Static helper that pushes the current item's state into the list's buttons with mode 1. It
     * does nothing until showRow has set currentItem.
     */
    static void refreshOperateState(HomeListPresenter presenter) {
        if (presenter.currentItem != null) {
            presenter.gameListView.setButtonStatusForType(presenter.currentItem.getState(), 1);
        }
    }

    /**
     * Fills the list from the items of the entered row and shows it in place of the rows.
     */
    final void showRow(int row, GameListAdapter rowAdapter) {
        List items = rowAdapter.getItems();
        int type = row == 0 ? 1 : 2;
        if (type == 1) {
            adapter = new MyGameListAdapter(activity, items, rowAdapter.getQuickCate());
        } else {
            adapter = new CornerMarkListAdapter(activity, items, rowAdapter.getQuickCate(), false);
        }
        adapter.setSelectionMode(true, false);
        adapter.showProgressBars();
        // The flag and the new GameStateUpdater are set together, so the controller's state
        // matches the list now shown.
        controller.myGameList = type == 1;
        controller.setAdapter(new GameStateUpdater(activity, adapter, gameListView));
        gameListView.setType(type);
        gameListView.setAdapter(adapter);
        gameListView.setTitle(rowAdapter.getQuickCate().getName());
        selectedIndex = 0;
        // Precondition: the row has at least one item, or get(0) throws IndexOutOfBoundsException.
        currentItem = (MediaItem) items.get(0);
        controller.currentItem = currentItem;
        // The counter starts at 1 of n, for example 1 of 12 for a twelve-item row.
        gameListView.setPageNumbers(1, items.size());
        gameListView.setGameData(currentItem, type);
        // Each type gets its own click, selection and key handlers. The type 1 click handler and
        // both selection listeners receive the items list itself.
        if (type == 1) {
            gameListView.setOnItemClickListener(new ItemClickHandler(this, items));
            gameListView.setOnItemSelectedListener(new MyGameItemSelectListener(this, items));
            gameListView.setOnKeyDownListener(new ListOperateHandler(this));
        } else {
            gameListView.setOnItemClickListener(new ListItemClickListener(this));
            gameListView.setOnItemSelectedListener(new ItemSelectStateListener(this, items));
            gameListView.setOnKeyDownListener(new DetailOperateHandler(this));
        }
        // The rows' view is made invisible first, and the switch below then shows this list in its
        // place.
        fragment.homePresenter.mainView.setVisibility(View.INVISIBLE);
        switchTo(fragment.homePresenter, this);
    }

    /**
     * Leaves the list for the home rows.
     */
    final void release() {
        gameListView.hide();
        // switchTo is called on the home presenter with this as the from-page, so the override in
        // this class, which shows the list, does not run.
        fragment.homePresenter.switchTo(this, fragment.homePresenter);
    }

    /**
     * The item goes into the shared selection state rather than into extras, and the detail screen
     * is started with null extras.
     */
    final void openDetail(MediaItem item) {
        AbstractActivity.getSelectionState().selectedItem = item;
        ActivityNavigator.start(activity, GameDetailActivity.class, null,
                R.anim.slide_to_left_from_width_minus, R.anim.slide_to_left_from_0);
    }

    /**
     * Redraws the states of the shown list, as the stored states may have changed.
     */
    final void checkMyGameListItemStatus() {
        // Does nothing before the first showRow, when no adapter exists yet.
        if (adapter != null) {
            adapter.refreshFocused();
            adapter.restoreStates();
            adapter.refreshHolders();
        }
    }

    /**
     * Counterpart of the two removals in onHiddenChanged(true).
     */
    private void registerListeners() {
        queue.addListener(downloadListener);
        activity.addListener(packageListener);
    }

    @Override
    public final void switchTo(BasePage from, BasePage to) {
        // The base switch runs first, and then the list view is shown.
        super.switchTo(from, to);
        gameListView.show();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On reveal the states are redrawn, because download and package events were not received
        // while the listeners were detached.
        if (!hidden) {
            registerListeners();
            checkMyGameListItemStatus();
        } else {
            queue.removeListener(downloadListener);
            activity.removeListener(packageListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Same two steps as a reveal in onHiddenChanged.
        registerListeners();
        checkMyGameListItemStatus();
    }
}
