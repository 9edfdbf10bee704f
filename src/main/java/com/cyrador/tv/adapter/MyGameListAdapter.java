/*
 * Game list adapter for the user's own games that copies the given items into a private list and
 * shows each item's big icon. Binding separates downloaded items (status 2) from all others
 * (status 0) and ignores corner marks. Holders get square images. They also get a shifted name
 * margin when setMarginEnabled(true) has been called beforehand.
 */
package com.cyrador.tv.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

public final class MyGameListAdapter extends GameListAdapter
{
    private List data = new ArrayList();
    private int bottomMargin;
    private boolean marginEnabled;

    /**
     * The items are copied, so later changes to the caller's list do not show until onDataChanged
     * runs. The empty flag is cleared only when at least one item was given.
     */
    public MyGameListAdapter(AbstractActivity context, List items, QuickCate quickCate)
    {
        super(context, quickCate);
        data.addAll(items);
        bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_70_minus);
        
        if(data.size() > 0)
        {
            empty = false;
        }
    }

    @Override
    public final MediaItem getMediaItem(int position)
    {
        return data != null ? (MediaItem) data.get(position) : null;
    }

    @Override
    protected final void onBindHolder(MediaItem item, MediaViewHolder holder, int position)
    {
        if (item.getState() == MediaItem.STATE_DOWNLOADED)
        {
            holder.image.setStatus(2);
        }
        else
        {
            holder.image.setStatus(0);
        }
    }

    @Override
    protected final void onHolderCreated(MediaViewHolder holder)
    {
        ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
        // Width is set to the layout height, so the icon is square at whatever height the layout
        // declares.
        lp.width = lp.height;
        if (marginEnabled)
        {
            ((RelativeLayout.LayoutParams) holder.nameView.getLayoutParams()).bottomMargin = bottomMargin;
        }
    }

    @Override
    public final void onDataChanged(List newData)
    {
        super.onDataChanged(newData);
        // Clearing and refilling keeps the same list object, so a list returned earlier by
        // getItems reflects the new data.
        data.clear();
        data.addAll(newData);
        this.notifyDataSetChanged();

    }

    public final void setMarginEnabled(boolean bottomMarginEnabled)
    {
        this.marginEnabled = bottomMarginEnabled;
    }

    @Override
    public final List getItems()
    {
        return data;
    }

    @Override
    protected final String getImageUrl(MediaItem item)
    {
        return item.getIconBigUrl();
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
        return R.layout.fragment_homepage_mygame_list_item;
    }

}
