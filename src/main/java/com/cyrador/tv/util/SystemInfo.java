/*
 * Reads facts from Android system services: available memory, the icon of a package, and a channel
 * tag from this app's manifest meta-data. Lookup failures are logged or printed and turned into
 * null or an empty string instead of being thrown.
 */
package com.cyrador.tv.util;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;

import com.cyrador.core.log.Logger;

public final class SystemInfo {
    
    
    /**
     * 获取可用内存, 单位是KB
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo outInfo = new MemoryInfo();
        am.getMemoryInfo(outInfo);
        // availMem is in bytes, so dividing by 1024 gives kilobytes; for example, 524,288,000
        // bytes becomes 512,000 KB.
        return outInfo.availMem / 1024;
    }
    
    public static Drawable getPackageIcon(Context context, String packageName) {
        Drawable icon = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            icon = applicationInfo.loadIcon(packageManager);
        } catch (NameNotFoundException e) {
            // A package that is not installed logs the error and leaves the icon null, so callers
            // must check the result.
            Logger.error(e, "can't find packageName: " + packageName);
        }
        return icon;
    }
    
    public static String getChannelName(Context context) {
        // Stays empty when the meta-data key is missing or the lookup of this app's own package
        // fails.
        String tag = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            Object object = info.metaData == null ? null : info.metaData.get("JIAYUNET_CHANNEL");
            if (object != null) {
                tag = object.toString();
            }        
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return tag;
    }
    
}
