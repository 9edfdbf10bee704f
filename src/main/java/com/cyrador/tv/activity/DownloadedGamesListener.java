/*
 * Builds the splash activity's installed-game scanner from a map of package name to downloaded
 * game, then starts the init thread. A successful reply supplies that map directly. On error, the
 * map is built locally from the data manager's downloaded games. Both paths act only while the
 * activity has no scanner yet, so the first result wins and any later one is ignored.
 */
package com.cyrador.tv.activity;

import com.android.volley.VolleyError;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.download.InstalledGameScanner;
import com.cyrador.tv.download.MediaDataFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class DownloadedGamesListener extends ResponseListener {

    final SplashActivity activity;

    DownloadedGamesListener(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (activity.dataStore == null) {

            List downloadedGames = MediaDataFacade.getInstance().dataManager
                    .getDownloadedGames();

            // The map is keyed by package name, so a later item with the same package replaces an
            // earlier one. It stays empty when the list is null or empty.
            HashMap mediaItemsByPackage = new HashMap();

            if (downloadedGames != null && downloadedGames.size() > 0) {
                Iterator iter = downloadedGames.iterator();
                MediaItem item;

                while (iter.hasNext()) {
                    item = (MediaItem) iter.next();
                    mediaItemsByPackage.put(item.getPackageName(), item);
                }
            }

            if (activity.dataStore == null) {
                activity.dataStore = new InstalledGameScanner(
                        activity.self, mediaItemsByPackage);

            } else {
                activity.dataStore.mediaItemsByPackage = mediaItemsByPackage;
            }

            // The init thread starts only after the scanner holds the map, since
            // SplashLoadRunnable reads games from dataStore.
            SplashActivity.startInitThread(activity);
        }
    }

    @Override
    public final void onResponse(Object obj) {
        // The reply is taken to be the package-name map already and is handed to the scanner as
        // is.
        HashMap map = (HashMap) obj;

        if (activity.dataStore == null) {

            if (activity.dataStore == null) {
                activity.dataStore = new InstalledGameScanner(
                        activity, map);

            } else {
                activity.dataStore.mediaItemsByPackage = map;
            }

            SplashActivity.startInitThread(activity);
        }
    }
}
