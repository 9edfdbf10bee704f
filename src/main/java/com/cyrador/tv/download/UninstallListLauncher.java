/*
 * Runnable given to the low-space dialog; it opens the uninstall list screen from the controller's
 * current activity, passing null as the third argument.
 */
package com.cyrador.tv.download;

import com.cyrador.tv.activity.GameUninstallListActivtiy;
import com.cyrador.tv.util.ActivityNavigator;

final class UninstallListLauncher implements Runnable {

	final DownloadController owner;

	UninstallListLauncher(DownloadController controller) {
		owner = controller;
	}

	@Override
    public final void run() {
        ActivityNavigator.startActivity(owner.activity, GameUninstallListActivtiy.class, null);
    }
}
