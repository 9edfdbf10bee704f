/*
 * Presenter for the ranked game list inside RankFragment. It takes the activity, download queue
 * and controller from the fragment. While visible it registers its download listener on the queue
 * and its package listener on the activity, and it drops both when hidden. On resume or unhide it
 * refreshes the list so the buttons match download and install state. RankListShowListener fills
 * in the adapter and listeners, and switchTo shows the list.
 */
package com.cyrador.tv.fragment;

import android.util.Log;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.adapter.RankListAdapter;
import com.cyrador.tv.animation2.DownloadAdapter;
import com.cyrador.tv.animation2.ItemStringCallback;
import com.cyrador.tv.download.DownloadController;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.widget.BriefGameListView;

public final class RankListPresenter extends BasePage {
   
   /**
    * Item under list focus. RankItemSelectListener sets it, and it is paired with each controller
    * event.
    */
   protected MediaItem selectedItem;
   DownloadController downloadController;
   RankFragment fragment;
   
   private DownloadQueue stateObservable;
   /**
    * Both listeners are built once, so the same instances can be added and later removed.
    */
   private DownloadAdapter downloadListener = new RankDownloadListener(this);
   private ItemStringCallback packageListener = new RankPackageListener(this);
   AbstractActivity activity;
   BriefGameListView listView;
   RankListAdapter adapter;

   public RankListPresenter(BaseFragment fragment) {
      super();
      this.activity = fragment.mainActivity;
      stateObservable = fragment.downloadQueue;
      downloadController = fragment.downloadController;
      // Throws ClassCastException unless the fragment is a RankFragment.
      this.fragment = (RankFragment) fragment;
      // This queue-listener entry is added here and is never removed in this class.
      activity.queueListeners.add(downloadListener);
   }

   @Override
   public void init() {
   }
   
   @Override
   public final void switchTo(BasePage from, BasePage to) {
      super.switchTo(from, to);
      listView.show();
   }

   /**
    * With an item, updates only that item's button and adapter state. With null, it refreshes
    * focus, restores states and redraws every holder.
    */
   private void refreshItem(MediaItem item) {
      if (item != null) {
         listView.setButtonStatusForType(item.getState(), 2);
         if (adapter != null) {
            adapter.refreshFocused();
            adapter.updateDownloadState(item);
            adapter.updateItemState(item);
         }
      } else if (adapter != null) {
         adapter.refreshFocused();
         adapter.restoreStates();
         adapter.refreshHolders();
      }
   }

   @Override
   public void onHiddenChanged(final boolean hidden) {
      super.onHiddenChanged(hidden);
      if (!hidden) {
         registerListeners();
         refreshItem(null);
      } else {
         if (Logger.DEBUG || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
            Logger.verbose("remove listener  -- activity = " + activity);
         }
         stateObservable.removeListener(downloadListener);
         activity.removeListener(packageListener);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      registerListeners();
      refreshItem(selectedItem);
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   private void registerListeners() {
      if (Logger.DEBUG || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
         Logger.verbose("add listener  -- activity = " + activity);
      }
      stateObservable.addListener(downloadListener);
      activity.addListener(packageListener);
   }

}
