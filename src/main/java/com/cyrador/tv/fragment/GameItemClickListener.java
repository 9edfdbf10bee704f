/*
 * Opens the detail screen for the clicked game with a slide-left transition. The item is handed
 * over through the SelectionState singleton, not the intent.
 */
package com.cyrador.tv.fragment;

import android.content.Intent;
import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.R;
import com.cyrador.tv.SelectionState;
import com.cyrador.tv.activity.GameDetailActivity;
import com.cyrador.tv.widget.ItemClickListener;

import java.util.List;

final class GameItemClickListener implements ItemClickListener {

    final GameListPresenter presenter;
    final List list;

    GameItemClickListener(GameListPresenter presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public final void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(presenter.activity, GameDetailActivity.class);
        // Set before startActivity. The intent carries no extras, so this field is the only way
        // the clicked item is passed. position indexes the list this listener was built with.
        SelectionState.getInstance().selectedItem = (MediaItem)list.get(position);
        presenter.activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to this launch.
        presenter.activity.overridePendingTransition(R.anim.slide_to_left_from_width_minus, R.anim.slide_to_left_from_0);
    }
}
