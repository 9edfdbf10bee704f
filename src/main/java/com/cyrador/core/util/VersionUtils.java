/*
 * Asks the package manager to parse an APK file without installing it, and reads its version code.
 */
package com.cyrador.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class VersionUtils {
    /** The version code of an APK file, or 0 when it is missing or not an APK. */
    public static int getApkVersionCode(Context context, String apkPath) {
        // Flags of 0 request only the basic package data, which includes versionCode.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? 0 : info.versionCode;
    }
}
