/*
 * Runnable that requests the hot list from the server sync manager with null parameters. The
 * answer goes to a HomeRowResponse for row 1, which sets FLAG_TOP.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.ServerUrls;
import com.cyrador.tv.activity.AbstractActivity;

/**
 * Loads the "hot recommend" row of the home page in the background.
 */
final class RecommendLoadTask implements Runnable {
    final HomePage page;

    RecommendLoadTask(HomePage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        AbstractActivity.getCore().getServerSyncManager().requestUrl(ServerUrls.homeHotUrl, null,
                new HomeRowResponse(page, 1, false));
    }
}
