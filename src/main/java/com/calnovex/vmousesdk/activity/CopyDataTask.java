/*
 * Copies the jiayudata asset folder to the external storage root, then calls copyDone on the brand
 * activity from whatever thread runs this task.
 */
package com.calnovex.vmousesdk.activity;

import android.os.Environment;

import com.calnovex.vmousesdk.util.AssetUtils;

final class CopyDataTask implements Runnable
{
    final JYBrandActivity activity;

    CopyDataTask(JYBrandActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        String storageRoot = Environment.getExternalStorageDirectory().getPath();
        AssetUtils.copyAssetDirectory(activity, "jiayudata", storageRoot);
        activity.copyDone();
    }
}
