/*
 * Keeps cached game records in step with the system's package install and removal broadcasts. The
 * package name from the intent data selects the matching cached items. On an install, the first
 * usable item is marked installed, its install time is stamped, its downloaded file is deleted and
 * the update manager is told. On a removal, the first item is marked uninstalled. Afterwards the
 * activity and every registered callback receive the item, or null, together with the action.
 */
package com.cyrador.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.ItemStringCallback;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class PackageChangeReceiver extends BroadcastReceiver {

	final AbstractActivity activity;

	PackageChangeReceiver(AbstractActivity abstractactivity) {
		activity = abstractactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		MediaItem mediaItem = null;
		// For package broadcasts the data URI has the form package:name, so the scheme-specific
		// part is the bare package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		List mediaItems = AbstractActivity.getCacheManager().dataManager.findAllMediaItemByPackageName(packageName);

		if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
			Logger.verbose("package added");

			if (mediaItems != null && mediaItems.size() > 0) {
				// takes the first entry with a non-negative app id
				for (int i = 0; i < mediaItems.size(); i++) {
					mediaItem = (MediaItem) mediaItems.get(i);
					// An entry with a negative app id calls deleteMediaItem with the package name
					// and is dropped, and the loop goes on. For example, with app ids -3 then 12,
					// the first entry triggers the delete and the item with id 12 is chosen.
					if (mediaItem.getAppId() < 0) {
						AbstractActivity.getCacheManager().deleteMediaItem(packageName);
						mediaItem = null;
					}
					if (null != mediaItem) {
						break;
					}
				}
			} else {
				mediaItem = null;
			}
			if (mediaItem != null) {
				mediaItem.setState(MediaItem.STATE_INSTALL);
				activity.getKeyMap().put(Integer.valueOf(mediaItem.getAppId()),
						Integer.valueOf(MediaItem.STATE_INSTALL));
				// The install time is stored in milliseconds since the epoch.
				mediaItem.setInstalledTime((new Date()).getTime());
				AbstractActivity.getCacheManager().updateMediaItem(mediaItem);

				String localPath = mediaItem.getLocalPath();
				// A null local path skips the file deletion, and so does a path whose file is
				// already gone.
				if (localPath != null) {
					File file = new File(localPath);
					if (file.exists()) {
						file.delete();
					}
				}
				AbstractActivity.getUpdateManager().onGameInstalled(mediaItem);
			}
		} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction()) && mediaItems != null && mediaItems.size() > 0) {
			mediaItem = (MediaItem) mediaItems.get(0);
			Logger.verbose("package removed");
			if (mediaItem != null) {
				mediaItem.setState(MediaItem.STATE_UNINSTALL);
				activity.getKeyMap().put(Integer.valueOf(mediaItem.getAppId()),
				        Integer.valueOf(MediaItem.STATE_UNINSTALL));
				AbstractActivity.getCacheManager().updateMediaItem(mediaItem);
				AbstractActivity.getUpdateManager().onGameRemoved(mediaItem);
			}
		}
		// This runs for every broadcast, so handlers receive null when there was no match or the
		// action was neither add nor remove.
		activity.onPackageChanged(mediaItem, intent.getAction());
		Logger.verbose((new StringBuilder("activity = ")).append(activity.self).toString());
		if (activity.listeners.size() != 0) {
			for (Iterator iterator = activity.listeners.iterator(); iterator
			        .hasNext();) {
				ItemStringCallback callback = (ItemStringCallback) iterator.next();
				callback.onItemString(mediaItem, intent.getAction());
			}
		}
	}
}
