/*
 * Handles the uninstall button on installed rows: a click reads the item's package name and asks
 * the file helper to uninstall that package, using the uninstall screen as the context.
 */
package com.cyrador.tv.activity;

import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.util.AppFileUtils;

final class UninstallClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        String pkgName = item.getPackageName();
        AppFileUtils.uninstallPackage(adapter.activity, pkgName);
    }

    final MediaItem item;
    final GameUninstallAdapter adapter;

    UninstallClickListener(GameUninstallAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }
}
