/*
 * Keeps a game's download state consistent in three places: the MediaItem itself, the activity's
 * app-id-to-state map, and the list view buttons and adapter. markRemoved resets an item to no
 * state. updateDownloadState picks downloading or cancelled by comparing the item with the global
 * DownloadQueue.currentItem, then saves the item through MediaDataFacade.
 */
package com.cyrador.tv.download;

import android.util.SparseIntArray;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.adapter.GameListAdapter;
import com.cyrador.tv.adapter.ItemState;
import com.cyrador.tv.widget.BriefGameListView;

public final class GameStateUpdater
{
    AbstractActivity activity;
    GameListAdapter listAdapter;
    BriefGameListView listView;
    /**
     * Shared with the activity through getKeyMap, so writes here are visible to it; keyed by app
     * id.
     */
    SparseIntArray stateByAppId;

	public GameStateUpdater(AbstractActivity act, GameListAdapter adapter, BriefGameListView lv)
	{
		activity = act;
		listAdapter = adapter;
		listView = lv;
		stateByAppId = act.getKeyMap();
	}

    /**
     * Unlike updateDownloadState, this does not save the item through MediaDataFacade; only the
     * in-memory item, the map and the views change.
     */
    public final void markRemoved(MediaItem item)
    {
        item.setState(MediaItem.STATE_NONE);
        stateByAppId.put(item.getAppId(), MediaItem.STATE_NONE);
        listView.setButtonStatusForType(MediaItem.STATE_NONE, 2);
        listAdapter.updateDownloadState(item);
    }

    /**
     * An item whose app id matches DownloadQueue.currentItem gets state 1, and any other item gets
     * state 3. Buttons change only when currentItem has the same app id as item. myGameList
     * chooses mode 1 or 2 for state 3.
     */
    public final void updateDownloadState(MediaItem currentItem, MediaItem item, boolean myGameList)
    {
        boolean isCurrentItem = false;

        AbstractActivity.getTaskManager();
        // Static field read on each call; null means nothing is downloading, so every item then
        // becomes cancelled.
        MediaItem downloadingItem = DownloadQueue.currentItem;

        if (downloadingItem != null && item.getAppId() == downloadingItem.getAppId())
        {
            isCurrentItem = true;
        }

        if (!isCurrentItem)
        {
            item.setState(MediaItem.STATE_CANCEL);
            stateByAppId.put(item.getAppId(), MediaItem.STATE_CANCEL);

            if (currentItem != null && currentItem.getAppId() == item.getAppId())
            {
                if (myGameList)
                {
                    listView.setButtonStatusForType(MediaItem.STATE_CANCEL, 1);
                }
                else
                {
                    listView.setButtonStatusForType(MediaItem.STATE_CANCEL, 2);
                }
            }
        }
        else
        {
            item.setState(MediaItem.STATE_DOWNLOADING);
            stateByAppId.put(item.getAppId(), MediaItem.STATE_DOWNLOADING);
            if (currentItem != null && currentItem.getAppId() == item.getAppId())
            {
                listView.setButtonStatusForType(MediaItem.STATE_DOWNLOADING, 2);
            }

            Logger.verbose("game manager downloading");
        }

        // Both branches end here: the new state is saved through MediaDataFacade, the adapter row
        // is refreshed and the selection is set to SELECTED_UNFOCUS.
        MediaDataFacade.getInstance().updateMediaItem(item);
        listAdapter.updateDownloadState(item);
        listAdapter.applySelectionState(ItemState.SELECTED_UNFOCUS);
    }
}
