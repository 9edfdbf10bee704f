/*
 * Runnable that requests the new-online list from the server sync manager with null parameters.
 * The answer goes to a HomeRowResponse for row 2, which sets FLAG_BOTTOM.
 */
package com.cyrador.tv.fragment;

import com.cyrador.core.ServerUrls;
import com.cyrador.tv.activity.AbstractActivity;

/**
 * Loads the "new online" row of the home page in the background.
 */
final class OnlineLoadTask implements Runnable {
    final HomePage page;

    OnlineLoadTask(HomePage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        AbstractActivity.getCore().getServerSyncManager().requestUrl(ServerUrls.homeNewOnlineUrl, null,
                new HomeRowResponse(page, 2, false));
    }
}
