package com.cyrador.tv.fragment;

import com.cyrador.core.data.impl.FilterUtils;
import com.cyrador.tv.download.MediaDataFacade;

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
        MediaDataFacade.getInstance().getMediaSet(FilterUtils.getGameAlbumPath(0))
                .getMediaItems(new HomeRowResponse(page, 1, false));
    }
}
