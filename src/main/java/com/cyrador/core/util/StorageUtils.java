/*
 * Reads the SECONDARY_STORAGE environment variable, takes its first entry, and checks that the
 * entry is mounted before offering a download directory on it.
 */
package com.cyrador.core.util;

import android.os.Environment;

import java.io.File;

/**
 * The extra storage of a box (a second card or a USB disk), as the system names it in
 * SECONDARY_STORAGE. Used when the main external storage is not mounted.
 */
public final class StorageUtils {
    /** The first extra storage the system names, or null. */
    public static String getExtraStoragePath() {
        String paths = System.getenv("SECONDARY_STORAGE");
        // The variable can name several paths separated by colons, and only the first is used; for
        // example, "/mnt/usb:/mnt/sdcard2" gives "/mnt/usb".
        return paths == null || paths.isEmpty() ? null : paths.split(":")[0];
    }

    public static boolean isExtraStorageMounted() {
        String path = getExtraStoragePath();
        return path != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(path)));
    }

    public static boolean isAvailable() {
        return isExtraStorageMounted();
    }

    /** The download directory on the extra storage, or null when there is none. */
    public static String getPath() {
        // For "/mnt/usb" this gives "/mnt/usb/cyrador/download".
        return isExtraStorageMounted() ? getExtraStoragePath() + "/cyrador/download" : null;
    }
}
