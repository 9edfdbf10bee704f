package com.cyrador.tv.fragment;

import com.cyrador.core.data.impl.FilterUtils;
import com.cyrador.tv.download.MediaDataFacade;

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
        MediaDataFacade.getInstance().getMediaSet(FilterUtils.getGameAlbumPath(1))
                .getMediaItems(new HomeRowResponse(page, 2, false));
    }
}
