/*
 * Background job that loads the games of one category for a SortAdapter row. It keeps the row
 * position, the current gallery adapter (null when none exists yet), the category and the row
 * holder. It passes itself to SortLoadCallback so that the UI-thread tasks can reach these values.
 */
package com.cyrador.tv.adapter;

import android.util.Log;

import com.cyrador.core.data.impl.FilterUtils;
import com.cyrador.core.data.impl.QuickCate;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.download.MediaDataFacade;

public final class SortLoadTask implements Runnable
{
    final SortAdapter owner;
    int position;
    SortGalleryAdapter adapter;
    QuickCate cate;
    SortViewHolder holder;

    public SortLoadTask(SortAdapter owner, int position, SortGalleryAdapter adapter, QuickCate cate, SortViewHolder holder)
    {
        this.owner = owner;
        this.position = position;
        this.adapter = adapter;
        this.cate = cate;
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        if (Logger.verboseEnabled || Log.isLoggable("Mgame:sort", Log.VERBOSE))
        {
            Logger.verbose("AllSortAdapter:run() position = " + position);
        }
      
        String path = FilterUtils.getGameAlbumPath(cate.getId(), 0);
        MediaDataFacade.getInstance().getMediaSet(path).getMediaItems(new SortLoadCallback(this));
    }
}
