/*
 * Receives the category list for the sort page and keeps presenter.quickCates in step with it. An
 * error only cancels the loading indicator. A non-empty result that differs from the list held
 * replaces it. The adapter is then created on the first data and updated afterwards, with the view
 * work posted through runOnUiThread.
 */
package com.cyrador.tv.fragment;

import android.util.Log;

import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.log.Logger;
import com.cyrador.core.util.ListUtils;

import java.util.List;

final class QuickCatesCallback extends ResponseListener {

    final SortPresenter presenter;

    QuickCatesCallback(SortPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        super.onErrorResponse(error);
        if (Logger.verboseEnabled
                || Log.isLoggable("Mgame:sort", Log.VERBOSE)) {
            // Logged only when verbose logging is on or the Mgame:sort tag is loggable at VERBOSE.
            Logger.error(error, "get quick cates error");
        }
        presenter.activity.runOnUiThread(new ShowSortErrorTask(this));
    }

    @Override
    public void onResponse(Object baseEntity) {
        final List quickCates = (List) baseEntity;
        if (Logger.verboseEnabled
                || Log.isLoggable("Mgame:sort", Log.VERBOSE)) {
            Logger.verbose("SortPageOne:get quick cates success");
        }
        // An empty or null response changes nothing, and an equal list returns early, so no UI
        // task is posted in those cases.
        if (!ListUtils.isEmpty(quickCates)) {
            if (ListUtils.isEmpty(presenter.quickCates)) {
                presenter.quickCates.addAll(quickCates);
            } else if (ListUtils.isEqualList(presenter.quickCates, quickCates)) {
                return;
            } else {
                presenter.quickCates.clear();
                presenter.quickCates.addAll(quickCates);
            }
            if (presenter.sortAdapter == null) {
                presenter.activity.runOnUiThread(new ShowSortAdapterTask(this));
            } else {
                // Passes the response list itself, which now has the same contents as
                // presenter.quickCates.
                presenter.activity.runOnUiThread(new UpdateSortAdapterTask(this, quickCates));
            }
        }
    }
}
