/*
 * Runnable that builds row 0 synchronously from the update manager's sorted items. It feeds them
 * straight into HomeRowResponse.onResponse, which posts the row's fill to the UI thread.
 */
package com.cyrador.tv.fragment;

import com.cyrador.tv.activity.AbstractActivity;

import java.util.ArrayList;

/**
 * Loads the "my games" row from the installed and queued games the registry holds. force makes the
 * row build a new adapter.
 */
final class MyGameLoadTask implements Runnable {
    final HomePage page;
    final boolean force;

    MyGameLoadTask(HomePage page, boolean force) {
        this.page = page;
        this.force = force;
    }

    @Override
    public final void run() {
        // Wrapping in a new ArrayList gives the row a list of its own.
        new HomeRowResponse(page, 0, force).onResponse(
                new ArrayList(AbstractActivity.getUpdateManager().getSortedItems()));
    }
}
