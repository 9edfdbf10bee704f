/*
 * Game list adapter that shows each item's show picture and marks the item by its download state
 * and corner-mark text. It keeps the caller's list by reference, and getCount, getItem and
 * getMediaItem read that list directly. onDataChanged swaps in the new list and redraws. Binding
 * turns the item state and corner mark into an image status. enableMargin must be called before
 * holders are created for the name margin to apply.
 */
package com.cyrador.tv.adapter;

import android.widget.RelativeLayout;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.util.ListUtils;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;

import java.util.List;

public final class CornerMarkListAdapter extends GameListAdapter
{
    private List data;
    private int bottomMargin;
    private boolean marginEnabled;

    /**
     * The list is not copied. The inherited empty flag is cleared only when the list has items and
     * isLoading is false, so a list passed in while loading still counts as empty.
     */
    public CornerMarkListAdapter(AbstractActivity context, List dta, QuickCate quickCate, boolean isLoading)
    {
        super(context, quickCate);
        data = dta;

        if (!ListUtils.isEmpty(dta) && !isLoading)
        {
            empty = false;
        }
        bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_14_minus);
    }

    @Override
    public final MediaItem getMediaItem(int position)
    {
        return data != null ? (MediaItem) data.get(position) : null;
    }

    @Override
    protected final void onBindHolder(MediaItem item, MediaViewHolder holder, int position)
    {
        // A downloaded item gets status 2 whatever its corner mark. Otherwise the three exact
        // corner-mark strings map to status 4, 3 or 5, and any other text or null maps to 0.
        if (item.getState() == MediaItem.STATE_DOWNLOADED)
        {
            holder.image.setStatus(2);
        }
        else
        {
            String markText = item.getCornerMark();
            if (markText != null && markText.equals("\u9996\u53d1"))
            {
                holder.image.setStatus(4);

            }
            else if (markText != null && markText.equals("\u72ec\u5bb6"))
            {
                holder.image.setStatus(3);
            }
            else if (markText != null && markText.equals("\u72ec\u5bb6\u9996\u53d1"))
            {
                holder.image.setStatus(5);

            }
            else
            {
                holder.image.setStatus(0);
            }
        }
    }

    @Override
    protected final void onHolderCreated(MediaViewHolder holder)
    {
        // Only holders created after enableMargin has been called get the shifted name margin;
        // holders that already exist keep their layout.
        if (marginEnabled)
        {
            ((RelativeLayout.LayoutParams) holder.nameView.getLayoutParams()).bottomMargin = bottomMargin;
        }
    }

    @Override
    public final void onDataChanged(List newData)
    {
        super.onDataChanged(newData);
        data = newData;
        this.notifyDataSetChanged();

    }

    @Override
    public final List getItems()
    {
        return data;
    }

    @Override
    protected final String getImageUrl(MediaItem item)
    {
        return item.getShowPicUrl();
    }

    @Override
    public final int getCount()
    {
        return data.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return getMediaItem(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.adapter_common_list_item;
    }

    public final void enableMargin()
    {
        marginEnabled = true;
    }


}
