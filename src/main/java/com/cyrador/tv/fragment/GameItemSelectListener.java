/*
 * When focus moves to another entry of the game list, updates the page counter, the current item
 * and the detail panel.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.widget.ItemSelectedListener;

import java.util.List;

final class GameItemSelectListener implements ItemSelectedListener {

    final GameListPresenter presenter;
    final List list;

    GameItemSelectListener(GameListPresenter presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public final void onItemSelected(int position) {
        // A null list or an out-of-range position is ignored. For example, position 0 of 12 items
        // shows page 1 of 12.
        if (list != null && position >= 0 && position < list.size()) {
            presenter.gameListView.setPageNumbers(position + 1, list.size());
            presenter.currentItem = (MediaItem)list.get(position);
            // This keeps downloadController's copy equal to presenter.currentItem.
            presenter.downloadController.currentItem = presenter.currentItem;
            // 2 is the same type value that SortHideAnimationListener passes to setType.
            presenter.gameListView.setGameData(presenter.currentItem, 2);
        }
    }
}
