/*
 * Static helpers for the app's work with the device: measuring storage in bytes or megabytes,
 * starting the install or uninstall of packages, launching an installed app and recording when it
 * was opened, and reading a one-off update config file. The storage queries pick a volume in a
 * fixed order: external storage if mounted, then the extra storage path from StorageUtils, then
 * the system root directory. The uninstall helper and installApkFromContext set SelectionState's
 * enabled flag before starting their intent; installApk does not.
 */
package com.cyrador.tv.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.util.StorageUtils;
import com.cyrador.tv.SelectionState;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.download.MediaDataFacade;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import junit.framework.Assert;

import org.apache.http.util.EncodingUtils;

public final class AppFileUtils {
    public static float bytesToMegabytes(long bytes) {
        BigDecimal bDecimal = new BigDecimal(bytes);
        BigDecimal kb = new BigDecimal(1024);
        // The first division is by a power of two, so it is exact; the second keeps two decimals,
        // rounded down. For 5,000,000 bytes: 4882.8125, then 4.768..., which gives 4.76.
        BigDecimal mb = bDecimal.divide(kb).divide(kb, 2, RoundingMode.FLOOR);
        return mb.floatValue();
    }

    /**
     * Returns used space for given directory or 0 if directory is null
     * 
     * @param file Directory to measure used space.
     * @return Used space in bytes
     */
    @SuppressWarnings("deprecation")
    private static long getUsedSpace(File file) {
        long usedSpace = 0;
        if (file != null) {
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSize();
            // The cast makes the subtraction and the product run in long. With 1,000,000 blocks,
            // 250,000 free and 4096-byte blocks, the result is 3,072,000,000, which is above the
            // int maximum.
            usedSpace = ((long) stat.getBlockCount() - stat.getAvailableBlocks()) * blockSize;
        }

        return usedSpace;
    }
    
    /*
     * 安装Apk
     */
    public static void installApk(Activity activity, File file) {
        Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.fromFile(file), "application/vnd.android.package-archive");
        // The installer is started only if some activity resolves the intent, so a device without
        // one gets no ActivityNotFoundException and nothing happens.
        boolean isIntentSafe = !activity.getPackageManager().queryIntentActivities(
                promptInstall, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();

        // We can resolve the Intent
        if (isIntentSafe) {
            activity.startActivity(promptInstall);
        }
        
    }

    public static void uninstallPackage(Activity activity, String packageName) {
        SelectionState.getInstance().enabled = true;
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        activity.startActivity(uninstallIntent);
    }
    
    // 安装下载的apk应用
    public static void installApkFromContext(Context activity, File file) {
        // A null file fails the assertion and throws before any state is changed.
        Assert.assertNotNull(file);
        SelectionState.getInstance().enabled = true;
        
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from such a context without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
    
    public static void installApkFromPath(Context activity, String filePath) {
        // A null or empty path is ignored without error.
        if (!TextUtils.isEmpty(filePath)) {
            final File file = new File(filePath);
            installApkFromContext(activity, file);
        }
    }

    public static void launchApp(AbstractActivity activity, String appName) {
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(appName);
        // Without a launch intent, the package is searched for an activity that handles
        // ACTION_MAIN and that activity is started directly.
        if (intent==null) {
            //some games have no launch intent, so look for a MAIN activity
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.setPackage(appName);
            List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent,0);

            ResolveInfo ri = null;
            // Only the first match is kept; with none, nothing is launched, but the open time
            // below is still recorded.
            for (Iterator<ResolveInfo> iter = list.iterator(); iter.hasNext();) {
                ri = iter.next();
                break;
            }
            if (ri != null) {
                String className = ri.activityInfo.name;
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setComponent(new ComponentName(appName, className));
                activity.startActivity(i);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        //update OpenTime
        MediaItem item = MediaDataFacade.getInstance().dataManager.findMediaItemByPackageName(appName);    
        if (item != null) {
            // The same timestamp is stored through MediaDataFacade and copied onto each item with
            // this package name in the update manager's sorted list, so both copies agree.
            long millis = new Date().getTime();
            item.setOpenTime(millis);
            MediaDataFacade.getInstance().updateMediaItem(item);
            for (MediaItem tem : (List<MediaItem>) AbstractActivity.getUpdateManager().getSortedItems()) {
                if (appName.equals(tem.getPackageName())) {
                    tem.setOpenTime(millis);                   
                }
            }
            
        }        
    }
    
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    public static float getUsedStorageMb() {
        long bytes = 0;
        if (isSdCardMounted()) {
            bytes = getUsedSpace(Environment.getExternalStorageDirectory());
        } else if (StorageUtils.isExtraStorageMounted()) {
            String path = StorageUtils.getExtraStoragePath();
            if (StorageUtils.getExtraStoragePath() != null) {
                bytes = getUsedSpace(new File(path));
            } else {
                bytes = getUsedSpace(Environment.getRootDirectory());
            }
        } else {
            bytes = getUsedSpace(Environment.getRootDirectory());
        }
        // Converted to megabytes, while getAvailableStorage returns raw bytes.
        return bytesToMegabytes(bytes);
    }

    /**
     * Returns free space for given directory or 0 if directory is null
     * 
     * @param file Directory to measure free space.
     * @return Free space in bytes
     */
    @SuppressWarnings("deprecation")
    private static long getFreeSpace(File file) {
        long freeSpace = 0;
        if (file != null) {
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSize();
            // The int block count times the long block size is computed in long, so large volumes
            // do not overflow.
            freeSpace = stat.getAvailableBlocks() * blockSize;
        }
        return freeSpace;
    }

    /**
     * 获取可用空间
     * 
     * @return 返回可用空间
     */
    public static long getAvailableStorage() {
        // Uses the same volume order as getUsedStorageMb, but the result stays in bytes.
        long avliMems = 0;
        if (isSdCardMounted()) {
            avliMems = getFreeSpace(Environment.getExternalStorageDirectory());
        } else if (StorageUtils.isExtraStorageMounted()) {
            String path = StorageUtils.getExtraStoragePath();
            if (StorageUtils.getExtraStoragePath() != null) {
                avliMems = getFreeSpace(new File(path));
            } else {
                avliMems = getFreeSpace(Environment.getRootDirectory());
            }
        } else {
            avliMems = getFreeSpace(Environment.getRootDirectory());
        }

        return avliMems;
    }
    
    
    public static String readUpdateConfig() {
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = cacheDir + "/Calnovex/UpdateGame.json";
        File file = new File(fileName);
        if(!file.exists()){
            // Null means there is no config file, as opposed to the empty string returned after a
            // read error.
            return null;
        }
        String updateText = "";
        try {
            FileInputStream in = new FileInputStream(file);
            int fileLen;
            byte[] buffer;
            // The whole file is read in one call into a buffer sized by available(), then decoded
            // as UTF-8.
            fileLen = in.available();
            buffer = new byte[fileLen];
            in.read(buffer);
            updateText = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
            
        } catch (Exception e) {
            // After a read error the text stays empty, so callers get "" rather than null.
            e.printStackTrace();
        }
        // The file is deleted whether or not the read succeeded, so each config file is read only
        // once.
        file.delete();
        return updateText;
    }

    
}
