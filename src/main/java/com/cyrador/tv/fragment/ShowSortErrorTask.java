/*
 * Cancels the sort page's loading indicator on the UI thread after the category request fails.
 */
package com.cyrador.tv.fragment;

final class ShowSortErrorTask implements Runnable {

    final QuickCatesCallback callback;

    ShowSortErrorTask(QuickCatesCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.presenter.activity.cancelLoading();
    }
}
