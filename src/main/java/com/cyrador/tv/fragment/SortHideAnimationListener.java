/*
 * Drives the move from the sort page to the game list. When the enter animation finishes, the sort
 * view becomes invisible and the game list page takes over. When a category's items load, the list
 * page is rebuilt for them with a new adapter, a state updater for the download controller, view
 * settings, the first item as current, and new click, select and key listeners bound to that item
 * list.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.tv.adapter.CornerMarkListAdapter;
import com.cyrador.tv.download.GameStateUpdater;
import com.cyrador.tv.widget.SortAnimationCallback;

import java.util.List;

final class SortHideAnimationListener extends SortAnimationCallback {

    final SortPresenter presenter;

    SortHideAnimationListener(SortPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAnimationFinished() {
        presenter.sortView.setVisibility(View.INVISIBLE);
        presenter.fragment.briefPresenter.switchTo(
                presenter, presenter.fragment.briefPresenter);
    }

    @Override
    public final void onItemsLoaded(List items, QuickCate category) {
        GameListPresenter presenter = this.presenter.fragment.briefPresenter;
        com.b.a.f.a(presenter.activity, String.valueOf(category.getId()));
        presenter.adapter = new CornerMarkListAdapter(presenter.activity, items, category, false);
        CornerMarkListAdapter.clearCache();
        presenter.adapter.setSelectionMode(true, false);
        presenter.adapter.showProgressBars();
        presenter.adapter.enableMargin();
        GameStateUpdater updater = new GameStateUpdater(presenter.activity, presenter.adapter, presenter.gameListView);
        // The controller gets this list's updater, with myGameList set to false.
        presenter.downloadController.myGameList = false;
        presenter.downloadController.setAdapter(updater);
        presenter.gameListView.setType(2);
        presenter.gameListView.setScale(1.17F);
        presenter.gameListView.setAdapter(presenter.adapter);
        presenter.gameListView.setTitle(category.getName());
        // The page counter starts at 1 of items.size(), for example 1 of 20. items must be
        // non-empty, since item 0 becomes current.
        presenter.gameListView.setPageNumbers(1, items.size());
        presenter.currentItem = (MediaItem) items.get(0);
        // downloadController.currentItem mirrors presenter.currentItem, and GameItemSelectListener keeps
        // the two in step.
        presenter.downloadController.currentItem = presenter.currentItem;
        presenter.gameListView.setGameData(presenter.currentItem, 2);
        // The listeners are recreated on each load so they index the new items list.
        presenter.gameListView.setOnItemClickListener(new GameItemClickListener(presenter, items));
        presenter.gameListView.setOnItemSelectedListener(new GameItemSelectListener(presenter, items));
        presenter.gameListView.setOnKeyDownListener(new GameOperateListener(presenter));
    }
}
