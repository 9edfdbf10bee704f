/*
 * Runs on the UI thread to replace the existing gallery adapter's data with a newly loaded list
 * that differs from it.
 */
package com.cyrador.tv.adapter;

import java.util.List;

final class SortRefreshTask implements Runnable
{
    final SortLoadCallback callback;
    final List list;

    SortRefreshTask(SortLoadCallback callback, List list)
    {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run()
    {
        callback.task.adapter.onDataChanged(list);
    }
}
