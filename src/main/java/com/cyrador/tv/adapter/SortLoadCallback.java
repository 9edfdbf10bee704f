/*
 * Receives the games loaded for one category and hands the result to the UI thread. With no
 * existing gallery, it marks the category as loaded in the activity's manager and posts a
 * SortApplyTask to build one. With an existing gallery, it posts a SortRefreshTask only when the
 * new list differs from the adapter's current items.
 */
package com.cyrador.tv.adapter;

import android.util.Log;

import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.log.Logger;
import com.cyrador.core.util.ListUtils;

import java.util.List;

final class SortLoadCallback extends ResponseListener
{
    final SortLoadTask task;

    SortLoadCallback(SortLoadTask task)
    {
        this.task = task;
    }

    @Override
    public final void onResponse(Object response)
    {
        List list = (List) response;
        if (Logger.verboseEnabled || Log.isLoggable("Mgame:sort", Log.VERBOSE))
        {
            Logger.verbose("AllSortAdapter:onResponse() position = " + task.position);
        }
        if (task.adapter == null)
        { // gallery == null, new gallery in UI thread
            // update flag
            task.owner.activity.manager.setCategory(task.cate.getId(), true);
            task.owner.activity.runOnUiThread(new SortApplyTask(this, list));
        }
        else
        { // gallery exists, try to refresh data in UI thread
            if (!ListUtils.isEqualList(task.adapter.getItems(), list))
            {
                task.owner.activity.runOnUiThread(new SortRefreshTask(this, list));
            }
        }
    }
}
