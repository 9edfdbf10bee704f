/*
 * Reloads the uninstall screen's game list whenever it is told that a package was added or
 * removed; any other action is ignored.
 */
package com.cyrador.tv.activity;

import android.content.Intent;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.ItemStringCallback;

final class GameUninstallPackageListener implements ItemStringCallback {

    GameUninstallPackageListener(GameUninstallListActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemString(MediaItem item, String action) {
        // Putting the constant first means a null action fails both checks instead of throwing.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            Logger.verbose("GameUninstallListActivity -> onReceive() : action = " + action);
            GameUninstallListActivtiy.reloadGames(this.activity);
        }

    }

    final GameUninstallListActivtiy activity;
}
