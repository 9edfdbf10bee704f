/*
 * Runs on the UI thread after a category's games arrive. It builds the real gallery adapter from
 * the list, writes it back to the load task, caches it under the row position and attaches it to
 * the row's gallery.
 */
package com.cyrador.tv.adapter;

import java.util.List;

final class SortApplyTask implements Runnable
{
    final SortLoadCallback callback;
    final List list;

    SortApplyTask(SortLoadCallback callback, List list)
    {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run()
    {
        callback.task.adapter = new SortGalleryAdapter(callback.task.owner.activity, list, callback.task.cate, false);
        callback.task.owner.adapterCache.put(callback.task.position, callback.task.adapter);
        callback.task.holder.listView.setAdapter(callback.task.adapter);
    }
}
