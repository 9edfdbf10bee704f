/*
 * Runs on the UI thread after the first category list arrives. It builds the sort adapter over
 * presenter.quickCates, attaches the adapter and an action listener to the sort view, then hides
 * loading.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.adapter.SortAdapter;

final class ShowSortAdapterTask implements Runnable {

    final QuickCatesCallback callback;

    ShowSortAdapterTask(QuickCatesCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.presenter.sortAdapter = new SortAdapter(
                callback.presenter.activity, callback.presenter.quickCates);
        callback.presenter.sortView.setAdapter(callback.presenter.sortAdapter);
        callback.presenter.sortView.setOnActionListener(new SortActionListener(this));
        callback.presenter.activity.hideLoading();
    }
}
