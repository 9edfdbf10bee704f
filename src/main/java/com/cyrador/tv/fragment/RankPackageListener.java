/*
 * Turns package broadcasts seen by the activity into DownloadController steps for the rank list.
 * An added package calls onOpened and a removed one calls onUninstalled, both with the selected
 * item.
 */
package com.cyrador.tv.fragment;

import android.content.Intent;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.animation2.ItemStringCallback;

final class RankPackageListener implements ItemStringCallback {
   
   final RankListPresenter owner;
   
   RankPackageListener(RankListPresenter owner) {
      this.owner = owner;
   }
   
   @Override
   public void onItemString(MediaItem item, String action) {
      // Ignored while the presenter is hidden or the item is null; other actions fall through.
      if (!owner.hidden && item != null) {
         if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (owner.downloadController != null)
               owner.downloadController.onOpened(owner.selectedItem, item);
         } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (owner.downloadController != null) {
               owner.downloadController.onUninstalled(owner.selectedItem, item);
            }
         }
      }
   }
}
