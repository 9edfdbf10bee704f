/*
 * Runnable that opens the uninstall list screen, GameUninstallListActivtiy, from the game detail
 * screen, passing null as the navigation argument.
 */
package com.cyrador.tv.activity;

import com.cyrador.tv.util.ActivityNavigator;

final class UninstallListLauncher implements Runnable {
    final GameDetailActivity activity;

    UninstallListLauncher(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityNavigator.navigate(this.activity.self, GameUninstallListActivtiy.class, null);
    }
}
