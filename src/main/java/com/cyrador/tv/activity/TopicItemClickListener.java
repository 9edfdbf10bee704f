/*
 * Opens the detail screen for the clicked topic game by using the click position as the index into
 * the activity's games list.
 */
package com.cyrador.tv.activity;

import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.widget.ItemClickListener;

final class TopicItemClickListener implements ItemClickListener {

    final TopicActivity activity;

    TopicItemClickListener(TopicActivity topicactivity) {
        activity = topicactivity;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The position is used directly as the index, so the clicked view's position must match
        // the order of games.
        MediaItem mediaitem = (MediaItem) activity.games.get(position);
        activity.openGameDetail(mediaitem);
    }
}
