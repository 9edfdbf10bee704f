/*
 * Hands a changed category list to the existing sort adapter on the UI thread. QuickCatesCallback
 * posts this task only when sortAdapter already exists.
 */
package com.cyrador.tv.fragment;

import java.util.List;

final class UpdateSortAdapterTask implements Runnable {

    final QuickCatesCallback callback;
    final List cates;

    UpdateSortAdapterTask(QuickCatesCallback callback, List cates) {
        this.callback = callback;
        this.cates = cates;
    }

    @Override
    public final void run() {
        callback.presenter.sortAdapter.setData(cates);
    }
}
