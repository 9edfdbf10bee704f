/*
 * Handles actions on the rank game list. The onPause and onStop callbacks hide the list and switch
 * back to the rank presenter, but only when no animation is queued. On the first operate button,
 * the item's download state picks one DownloadController step, an install or a launch. On the
 * second button, the item is opened in GameDetailActivity.
 */
package com.cyrador.tv.fragment;

import android.os.Bundle;
import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.activity.GameDetailActivity;
import com.cyrador.tv.animation.AnimationQueue;
import com.cyrador.tv.animation2.KeyDownAdapter;
import com.cyrador.tv.util.ActivityNavigator;
import com.cyrador.tv.util.AppFileUtils;

import java.util.HashMap;

final class RankItemActionListener extends KeyDownAdapter {
   
   final RankListPresenter owner;
   
   RankItemActionListener(RankListPresenter owner) {
      this.owner = owner;
   }
   
   @Override
   public void onPause() {
      // Skipped while AnimationQueue is busy, so the hide and page switch never start while
      // another queued animation is still running.
      if (!AnimationQueue.getInstance().isBusy()) {
         owner.listView.hide();
         owner.fragment.rankPresenter.switchTo(owner, owner.fragment.rankPresenter);
      }
   }
   
   @Override
   public void onStop() {
      if (!AnimationQueue.getInstance().isBusy()) {
         owner.listView.hide();
         owner.fragment.rankPresenter.switchTo(owner, owner.fragment.rankPresenter);
      }
   }
   
   @Override
   public void onBind(MediaItem item, View view) {
      // A null view or item is ignored, and any other view id passes through the switch untouched.
      if (view != null && item != null) {
         switch (view.getId()) {
            case R.id.operate_one:
               // Not yet downloaded, or uninstalled: starts a fresh download and passes the item's
               // name, id and vid under "down" to com.b.a.f.a.
               if (item.getState() == MediaItem.STATE_NONE
                     || item.getState() == MediaItem.STATE_UNINSTALL) {
                  owner.downloadController.onDownloadStarted(owner.selectedItem, item);
                  HashMap<String, String> props = new HashMap<String, String>();
                  props.put("gameName", item.getName());
                  props.put("gameId", String.valueOf(item.getId()));
                  props.put("gameVid", String.valueOf(item.getVid()));
                  com.b.a.f.a(owner.activity, "down", props);
               } else if (item.getState() == MediaItem.STATE_DOWNLOADING) {
                  // A download in progress is cancelled, a paused one is queued again, and a
                  // failed one is resumed.
                  owner.downloadController.onDownloadCancelled(item);
               } else if (item.getState() == MediaItem.STATE_PAUSE) {
                  owner.downloadController.onQueued(owner.selectedItem, item);
               } else if (item.getState() == MediaItem.STATE_DOWNLOADED) {
                  // Downloaded but not installed: the stored local APK path is handed to the
                  // installer.
                  AppFileUtils.installApkFromPath(owner.activity, item.getLocalPath());
               } else if (item.getState() == MediaItem.STATE_INSTALL) {
                  // Already installed: launches by package name and passes the same three
                  // properties under "open".
                  AppFileUtils.launchApp(owner.activity, item.getPackageName());
                  HashMap<String, String> props = new HashMap<String, String>();
                  props.put("gameName", item.getName());
                  props.put("gameId", String.valueOf(item.getId()));
                  props.put("gameVid", String.valueOf(item.getVid()));
                  com.b.a.f.a(owner.activity, "open", props);
               } else if (item.getState() == MediaItem.STATE_CANCEL) {
                  // A cancelled item is removed from the controller.
                  owner.downloadController.onRemoved(item);
               } else if (item.getState() == MediaItem.STATE_FAILURE) {
                  owner.downloadController.onDownloadResumed(owner.selectedItem, item);
               }
               break;
            case R.id.operate_two:
               Bundle bundle = new Bundle();
               // The item reaches the detail screen through the shared selection state, not
               // through the empty bundle.
               AbstractActivity.getSelectionState().selectedItem = item;
               ActivityNavigator.start(owner.activity, GameDetailActivity.class, bundle,
                     R.anim.slide_to_left_from_width_minus, R.anim.slide_to_left_from_0);
               break;
         }
      }
   }
}
