/*
 * Builds fixed paths under the external storage root: an app directory "cyrador" containing
 * download and imagecache. They are evaluated once, when the class loads.
 */
package com.cyrador.core;

import android.os.Environment;

public final class StoragePaths {
    public static final String externalStorageDir =
            Environment.getExternalStorageDirectory().getAbsolutePath();
    
    public static final String appDir = externalStorageDir + "/cyrador";
    public static final String downloadDir = appDir + "/download";
    public static final String imageCacheDir = appDir + "/imagecache";
}
