/*
 * Builds the list of installed games by matching the device's non-system packages against a
 * caller-supplied map of known games keyed by package name. It then reconciles that list with the
 * games the data manager has already stored. getGames deletes stored entries whose package is
 * gone, saves newly found ones, and returns the stored installed games followed by the downloaded
 * games; ScanJob runs it on a thread pool.
 */
package com.cyrador.tv.download;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.ThreadPool;
import com.cyrador.core.data.impl.CyraDorGameApp;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.util.AppFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class InstalledGameScanner
{
    private AbstractActivity activity;
    private PackageManager packageManager;
    private MD5FileNameGenerator fileNameGenerator;
    /**
     * Maps package name to a known MediaItem; only packages present here become games, and their
     * name, app id and big icon URL come from it.
     */
    public HashMap mediaItemsByPackage;
    private ThreadPool.Job scanJob;

	public InstalledGameScanner(AbstractActivity act, HashMap map)
	{
        fileNameGenerator = new MD5FileNameGenerator();
        scanJob = new ScanJob(this);

		activity = act;
		packageManager = activity.getPackageManager();
        mediaItemsByPackage = map;
	}

    private void addUserApps(List list)
	{
		// GET_UNINSTALLED_PACKAGES also lists packages that were removed with their data kept.
		List paks = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		if (paks == null)
		{
			return;
		}

        for (Iterator iterator = paks.iterator(); ;)
        {
        	if (!iterator.hasNext())
        	{
        		break;
        	}
        	PackageInfo pi = (PackageInfo)iterator.next();

        	// skip system apps
        	if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
        	{
        		continue;
        	}

        	ApplicationInfo ai = pi.applicationInfo;

    		String packageName = ai.packageName;
            String label = ai.loadLabel(packageManager).toString();
            Drawable iconDrawable = ai.loadIcon(packageManager);
            String publicSourceDir = ai.publicSourceDir;
            String packageVersion = pi.versionName;

            File f = new File(publicSourceDir);
            // File length in bytes, converted to megabytes and stored as text with an "MB" suffix.
            long bytes = f.length();
            float apkReadSize = AppFileUtils.bytesToMegabytes(bytes);
            // The object path comes from an MD5-based file name of the label, so it depends on the
            // label rather than on the package name.
            String mediaPath = "/calnovex/game/{mygame}/item/" + fileNameGenerator.generate(label);
            CyraDorGameApp mediaItem = (CyraDorGameApp)MediaDataFacade.getInstance().dataManager.getMediaObject(mediaPath);
            mediaItem.setPackageName(packageName);
            mediaItem.setName(label);
            mediaItem.setIconDrawable(iconDrawable);
            mediaItem.setLocalPath(publicSourceDir);
            mediaItem.setApkReadSize(apkReadSize + "MB");
            mediaItem.setVersionName(packageVersion);
            mediaItem.setState(MediaItem.STATE_INSTALL);

            if (mediaItemsByPackage != null && mediaItemsByPackage.containsKey(mediaItem.getPackageName()))
            {
                MediaItem mediaItemByPackage = (MediaItem)mediaItemsByPackage.get(mediaItem.getPackageName());
                // A null name in the map keeps the installed label.
                if (mediaItemByPackage.getName() != null)
                {
                    mediaItem.setName(mediaItemByPackage.getName());
                }
                mediaItem.setAppId(mediaItemByPackage.getAppId());
                mediaItem.setIconBigUrl(mediaItemByPackage.getIconBigUrl());

                // Packages missing from the map, or every package when the map is null, are built
                // but never added.
                list.add(mediaItem);
            }
		}
	}

    public final List getGames()
    {
    	List userGames = new ArrayList();
    	addUserApps(userGames);

        List itemsToSave = new ArrayList();
        List existingItems = MediaDataFacade.getInstance().dataManager.getInstalledGames();

        if (existingItems != null)
        {
            int size = existingItems.size();
            // This index loop adjusts i and size on each removal, so no element is skipped; e.g.
            // with stored [A, B, C] and B uninstalled, B is deleted and index 1 is checked again,
            // now holding C.
            for (int i = 0; i < size; i++)
            {
                MediaItem mediaItem = (MediaItem) existingItems.get(i);
                if (!userGames.contains(mediaItem))
                {
                    // The entry is deleted from storage by package name as well as dropped from
                    // the local list, which afterwards only decides what to save.
                    MediaDataFacade.getInstance().deleteMediaItem(mediaItem.getPackageName());
                    existingItems.remove(i);
                    size--;
                    i--;
                }
            }
            Iterator iterator2 = userGames.iterator();
            while (iterator2.hasNext())
            {
                MediaItem mediaItem = (MediaItem) iterator2.next();
                // Only newly found games are saved; games already stored keep their stored record.
                if (!existingItems.contains(mediaItem))
                {
                    itemsToSave.add(mediaItem);
                }
            }
        }
        else
        {
            itemsToSave.addAll(userGames);
        }

        MediaDataFacade.getInstance().dataManager.saveAllMediaItems(itemsToSave);

        // The result is re-read after saving, so it reflects the deletions and saves above;
        // downloaded games are appended after the installed ones.
        List installedItems = MediaDataFacade.getInstance().dataManager.getInstalledGames();
        List downloadedItems = MediaDataFacade.getInstance().dataManager.getDownloadedGames();

        if (downloadedItems != null)
        {
            installedItems.addAll(downloadedItems);
        }

        return installedItems;
    }
}
