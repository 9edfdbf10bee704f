/*
 * Finishes splash loading. When a game id and version came with the launch, it keeps requesting
 * that game until a reply clears the enabled flag, then registers the scanned games with the
 * update manager. A found game is added, queued for download and marked downloading, and then
 * message 2 opens its detail screen. Otherwise the splash ad is loaded.
 */
package com.cyrador.tv.activity;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.download.MediaDataFacade;

import java.util.List;

final class SplashLoadRunnable implements Runnable {

    final SplashActivity activity;

    SplashLoadRunnable(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void run() {
        try {
            int gameId = activity.gameId;
            int gameVid = activity.gameVid;

            // If either value is -1, no specific game was requested and polling is skipped.
            if (gameId != -1 && gameVid != -1) {
                // keeps requesting until the response listener clears the flag
                for (; activity.enabled; Thread.sleep(200L)) {
                    // The id is sent negated, so a gameId of 25 is requested as -25.
                    MediaDataFacade.getInstance().getMediaItem(
                            -gameId, gameVid,
                            new MediaItemResponseListener(this, activity.self));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This relies on dataStore already being set, as DownloadedGamesListener does before
        // calling startInitThread.
        List dataList = activity.dataStore.getGames();

        SplashActivity.getUpdateManager().addAll(dataList);

        if (activity.selectedItem != null) {
            SplashActivity.getUpdateManager().add(activity.selectedItem);

            AbstractActivity.getDownloadQueue().schedule(activity.selectedItem);

            activity.selectedItem.setState(MediaItem.STATE_DOWNLOADING);
        }

        if (activity.selectedItem != null) {
            activity.handler.sendEmptyMessage(2);
        } else {
            SplashActivity.loadSplashAd(activity);
        }
    }
}
