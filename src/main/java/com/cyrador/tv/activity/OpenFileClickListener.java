/*
 * Handles the install button: a click builds a File from the item's stored local path and passes
 * it, with the uninstall screen as the context, to the APK install helper.
 */
package com.cyrador.tv.activity;

import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.util.AppFileUtils;

import java.io.File;

final class OpenFileClickListener implements View.OnClickListener {


    OpenFileClickListener(GameUninstallAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        AppFileUtils.installApkFromContext(adapter.activity, new File(item.getLocalPath()));
    }
    final MediaItem item;
    final GameUninstallAdapter adapter;
}
