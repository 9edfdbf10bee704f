package com.cyrador.tv.adapter;

import android.util.Log;
import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;

/**
 * Focus listener for one grid cell that records the focused position and holder on the owning
 * adapter and drives the cell's image animation and selection mask. On gaining focus the mask is
 * cleared. In selection mode it is then set to a downloading-focus drawable for items that are
 * downloading, paused, failed or cancelled. On losing focus the animation stops and, in selection
 * mode, the unselected drawable is shown.
 */
final class FocusChangeListener implements View.OnFocusChangeListener
{
    private final GameListAdapter owner;
    private final int position;
    private final MediaViewHolder holder;

    FocusChangeListener(GameListAdapter owner, int position, MediaViewHolder holder)
    {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {

        if(hasFocus)
        {
            owner.focusedPosition = position;
            holder.image.startAnimation();
            owner.focusedHolder = holder;
            // The mask is cleared first so that, outside selection mode, a focused cell does not
            // keep a stale mask.
            holder.maskView.setImageBitmap(null);
            if (owner.selectionMode)
            {
                if(holder.item.getState() == MediaItem.STATE_DOWNLOADING || holder.item.getState() == MediaItem.STATE_PAUSE || holder.item.getState() == MediaItem.STATE_FAILURE || holder.item.getState() == MediaItem.STATE_CANCEL)
                {
                    holder.maskView.setImageResource(R.drawable.game_selected_downloading_focus);
                }
                else
                {
                    holder.maskView.setImageBitmap(null);
                }
            }

        }
        else
        {
            holder.image.stopAnimation();
        
            if(owner.selectionMode)
            {
                if (Log.isLoggable("Mgame:info", Log.VERBOSE))
                {
                    Logger.verbose("onFocusChange---->time-->" + System.currentTimeMillis());
                }

                holder.maskView.setImageResource(R.drawable.game_unselected);
            }
        }
    }
}
