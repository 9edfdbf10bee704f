/*
 * Category list adapter in which each row shows a category name and a gallery of that category's
 * games. Row views (up to 10) and gallery adapters (up to 20) are cached per position in
 * WeakLruCache instances. A row without a loaded gallery gets an empty placeholder adapter and a
 * background SortLoadTask. The task's callback later installs or refreshes the gallery on the UI
 * thread. updateFocus puts every cached gallery except the focused one into selection mode.
 */
package com.cyrador.tv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.log.Logger;
import com.cyrador.core.util.WeakLruCache;
import com.cyrador.tv.ColorPalettes;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.download.MediaDataFacade;

import java.util.List;

public final class SortAdapter extends BaseAdapter
{
    private WeakLruCache viewCache;
    /**
     * Package-visible so that SortApplyTask can store the adapter it builds once loading finishes.
     */
    WeakLruCache adapterCache;
    AbstractActivity activity;
    
    private LayoutInflater inflater;
    private List data;
    /**
     * Cleared after the first bind of position 0, and that bind is the only one that skips the
     * background load.
     */
    private boolean firstLoad = true;

    public SortAdapter(AbstractActivity activity, List list)
    {
        super();
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        data = list;
        adapterCache = new WeakLruCache(20);
        viewCache = new WeakLruCache(10);
    }

    private QuickCate getQuickCate(int position)
    {
        return (QuickCate) (data.get(position));
    }

    public final SortGalleryAdapter getCachedAdapter(int position)
    {
        return (SortGalleryAdapter) adapterCache.get(position);
    }
    
    public final void setData(List list)
    {
        data = list;
        this.notifyDataSetChanged();
    }
    
    public final void updateFocus(int focusPosition)
    {
        // A focusPosition of -1 takes every gallery out of selection mode. Otherwise only the row
        // at focusPosition leaves selection mode and the rest enter it. Rows whose adapter has
        // been evicted from the cache are skipped.
        for (int position = 0; position < this.getCount(); position++)
        {
            GameListAdapter  galleryAdapter = (GameListAdapter) adapterCache.get(position);
            if(galleryAdapter != null)
            {
                if(position == focusPosition || focusPosition == -1)
                {
                    galleryAdapter.setSelectionMode(false, false);
                }
                else
                {
                    galleryAdapter.setSelectionMode(true, true);
                }
            }
        }
    }

    @Override
    public final int getCount()
    {
        return data.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return getQuickCate(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (Logger.verboseEnabled || Log.isLoggable("Mgame:sort", Log.VERBOSE))
        {
            Logger.verbose("AllSortAdapter.getView(), position = " + position);
        }
        SortViewHolder holder;
        View rowView;
        if (convertView == null)
        {
            // reuse a row view cached for this position
            rowView = (View) viewCache.get(position);
            // A cached row recycled since for another position is not this position's row.
            if (rowView == null || ((SortViewHolder) rowView.getTag()).position != position)
            {
                // The fresh row replaces the cache entry for this position.
                rowView = inflater.inflate(R.layout.fragment_sort_list_item, null);
                holder = new SortViewHolder(rowView);
                viewCache.put(position, rowView);
            }
            else
            {
                holder = (SortViewHolder) rowView.getTag();
            }
        }
        else
        {
            rowView = convertView;
            holder = (SortViewHolder) rowView.getTag();
        }
        // Recording the position here lets a later getView tell whether a cached row still belongs
        // to its position.
        holder.position = position;
        QuickCate itemData = getQuickCate(position);

        SortGalleryAdapter galleryAdapter = (SortGalleryAdapter) adapterCache.get(position);
        if (galleryAdapter == null)
        { // new GalleryAdapter
            // The placeholder is created only when the manager has not yet marked this category
            // id. Otherwise galleryAdapter stays null and the load task later builds the real
            // adapter.
            if (!activity.manager.isCategory(itemData.getId()))
            {
                if (Logger.verboseEnabled || Log.isLoggable("Mgame:sort", Log.VERBOSE))
                {
                    Logger.verbose("AllSortAdapter : sort, load empty data, quick cate id = " + itemData.getId());
                }
                List emptyList = MediaDataFacade.getInstance().dataManager.getEmptyData();
                galleryAdapter = new SortGalleryAdapter(activity, emptyList, itemData, true);
                adapterCache.put(position, galleryAdapter);
                holder.listView.setAdapter(galleryAdapter);
            }
            // For example, the very first bind of row 0 shows only the placeholder, if one was
            // made, and starts no load.
            if (firstLoad && position == 0)
            {
                firstLoad = false;
            }
            else
            {
                activity.runInBackground(new SortLoadTask(this, position, galleryAdapter, itemData, holder));
            }
        }
        else
        {
            // A cached but empty gallery is reloaded each time the row is bound, and that empty
            // adapter is not attached in the meantime.
            if (galleryAdapter.isEmpty())
            { // empty gallery
                activity.runInBackground(new SortLoadTask(this, position, galleryAdapter, itemData, holder));
                
            }
            else
            {
                holder.listView.setAdapter(galleryAdapter);
            }
        }
        holder.nameView.setText(itemData.getName());
        // The header color cycles through palette indexes 0 to 4 by position; for example, row 7
        // uses index 2.
        holder.nameView.setBackgroundColor(ColorPalettes.categoryColors.get(position % 5));

        return rowView;
    }


}
