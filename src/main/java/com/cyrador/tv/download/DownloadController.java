/*
 * Coordinates game downloads and installs between the shared DownloadQueue, the GameItemRegistry
 * and the on-screen list reached through a GameStateUpdater. One instance is kept per process, and
 * each getInstance call swaps in the caller's activity. Every handler skips its view work while
 * adapter is null, so setAdapter must run before the list reflects any changes. The on* handlers
 * are event entry points: they update the queue, registry, stored item data or files, then refresh
 * the button for the selected item, using type 1 when myGameList is set and 2 otherwise.
 */
package com.cyrador.tv.download;

import android.util.SparseIntArray;

import com.cyrador.core.data.MediaItem;
import com.cyrador.core.util.FileUtils;
import com.cyrador.core.util.ListUtils;
import com.cyrador.tv.R;
import com.cyrador.tv.activity.AbstractActivity;
import com.cyrador.tv.adapter.ItemState;
import com.cyrador.tv.util.AppFileUtils;
import com.cyrador.tv.util.DialogUtil;
import com.cyrador.tv.widget.TipsDialog;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class DownloadController {

    private static DownloadController instance;

    public DownloadQueue queue;

    public GameItemRegistry installManager;

    public AbstractActivity activity;

    public GameStateUpdater adapter;

    /**
     * Per-appId state cache that setAdapter gives to each adapter, so states recorded through one
     * adapter stay visible after the adapter is replaced.
     */
    public SparseIntArray stateArray = new SparseIntArray();

    /**
     * Selected item that DownloadCompleteListener passes to the adapter; nothing in this class
     * assigns it.
     */
    public MediaItem currentItem;

    public boolean myGameList = false;

    private DownloadController(AbstractActivity activity) {
        this.activity = activity;
        queue = AbstractActivity.getTaskManager();
        installManager = AbstractActivity.getUpdateManager();
        // The queue holds a single listener, so this replaces any listener set earlier.
        queue.listener = new DownloadCompleteListener(this);
    }
    
    public static synchronized DownloadController getInstance(AbstractActivity activity) {
        if (instance == null) {
            instance = new DownloadController(activity);
        }
        // Refreshed on every call, so dialogs and file paths use the latest caller's activity
        // rather than the one that created the instance.
        instance.activity = activity;
        return instance;
    }


    public final void onDownloadCancelled(MediaItem item) {
        // If this item is the one downloading, the queue cancels it, parks it in its high-priority
        // list and starts the next item. The item is then marked STATE_PAUSE in the item itself,
        // in the shared cache and in storage.
        queue.cancel(item);
        if(adapter != null) {
            item.setState(MediaItem.STATE_PAUSE);
            adapter.stateByAppId.put(item.getAppId(), MediaItem.STATE_PAUSE);
            MediaDataFacade.getInstance().updateMediaItem(item);
            adapter.listView.setButtonStatusForType(MediaItem.STATE_PAUSE, 2);
            adapter.listAdapter.updateDownloadState(item);
        }
    }

    public final void onDownloadStarted(MediaItem selectedItem, MediaItem item) {
        // All sizes are compared in whole megabytes; integer division drops any remainder.
        long queued = queue.getTotalApkSize() / (1024 * 1024);
        long available = AppFileUtils.getAvailableStorage() / (1024 * 1024);

        // Twice the APK size plus 100 MB must fit into the free space.
        long incoming = 2 * (item.getApkByteSize() / (1024 * 1024)) + 100;
        // Example: 300 MB already queued, a 200 MB APK and 900 MB free gives 300 + 2*200 + 100 =
        // 800, which fits, so the download proceeds. With 700 MB free the method stops here and
        // shows the low-space dialog instead.
        if (queued + incoming > available) {
            DialogUtil.showConfirmDialog(activity, R.layout.dialog_layout,
                    R.string.lack_of_space, R.string.space_manage, R.string.drop_download,
                    new UninstallListLauncher(this), null);
            // Nothing is queued or registered when space is short; UninstallListLauncher is passed
            // as the dialog's action.
            return;
        }

        // Show tips unless the game is operated with the remote control
        String groupName = item.getOperation();
        // A null operation string also skips the tips dialog.
        if (groupName != null && !groupName.contains("遥控器")) {
            new TipsDialog(activity, R.layout.adapter_tips_1).show();
        }

        // Once scheduled, the item is either queued or running, so later space checks count its
        // size through getTotalApkSize.
        queue.schedule(item);
        installManager.add(item);

        if (adapter != null) {
            adapter.updateDownloadState(selectedItem, item, this.myGameList);
        }
    }

    public final void setAdapter(GameStateUpdater updater) {
        adapter = updater;
        // Replaces the adapter's own map with the controller's, so all adapters share one state
        // cache.
        adapter.stateByAppId = stateArray;
    }

    public final void onRemoved(MediaItem item) {
        // Removing the running item cancels its transfer, and the queue then tries to start the
        // next item; stored data is deleted even when no adapter is set.
        queue.remove(item);
        installManager.remove(item);
        if(adapter != null) {
            adapter.markRemoved(item);
        }
        MediaDataFacade.getInstance().deleteMediaItem(item.getPackageName());
    }

    public final void onQueued(MediaItem selectedItem, MediaItem item) {
        // Starts the item at once only if the queue already knows it by appId and nothing is
        // running; otherwise it is scheduled normally.
        queue.startHighPriority(item);
        if(adapter != null) {
            adapter.updateDownloadState(selectedItem, item, this.myGameList);
        }

    }

    public final void onDeleted(MediaItem item) {
        MediaDataFacade.getInstance().deleteMediaItem(item.getPackageName());
        installManager.removeByPackage(item.getPackageName());
        if(adapter != null) {
            adapter.markRemoved(item);
        }
        // Deletes the game's folder, named after its package, under the parent of this app's OBB
        // directory.
        FileUtils.deleteRecursively(activity.getObbDir().getParent() + "/" + item.getPackageName());
    }

    public final void onDownloadResumed(MediaItem selectedItem, MediaItem item) {
        // Resuming goes through the low-priority path, mirroring onQueued.
        queue.startLowPriority(item);
        if(adapter != null) {
            adapter.updateDownloadState(selectedItem, item, this.myGameList);
        }
    }

    public final void onDownloadFailed(MediaItem selectedItem, MediaItem item) {
        if(adapter != null) {
            adapter.listAdapter.updateDownloadState(item);
            if (selectedItem != null && selectedItem.getAppId() == item.getAppId()) {
                if (this.myGameList) {
                    adapter.listView.setButtonStatusForType(MediaItem.STATE_FAILURE, 1);
                } else {
                    adapter.listView.setButtonStatusForType(MediaItem.STATE_FAILURE, 2);
                }
            }
        }
    }

    public final void onInstalling(MediaItem selectedItem, MediaItem item) {
        if(adapter != null) {
            if (selectedItem != null && selectedItem.getAppId() == item.getAppId()) {
                if (this.myGameList) {
                    adapter.listView.setButtonStatusForType(MediaItem.STATE_DOWNLOADED, 1);
                } else {
                    adapter.listView.setButtonStatusForType(MediaItem.STATE_DOWNLOADED, 2);
                }
                // Without focus the row shows as unselected; otherwise it keeps the
                // selected-but-unfocused look.
                if (AbstractActivity.getNavigationState().noFocus) {
                    adapter.listAdapter.applySelectionState(ItemState.NONE);
                } else {
                    adapter.listAdapter.applySelectionState(ItemState.SELECTED_UNFOCUS);
                }
            }
            adapter.listAdapter.updateDownloadState(item);
        }
    }

    public final void onOpened(MediaItem selectedItem, MediaItem item) {
        // One timestamp is used for both the item and the matching registry entries, so their open
        // times are equal.
        long curTime = (new Date()).getTime();

        item.setOpenTime(curTime);
        List items = installManager.getSortedItems();
        if(!ListUtils.isEmpty(items)) {
            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
                MediaItem listed = (MediaItem)iterator.next();
                // Matches by package name, so every registry entry for that package is updated,
                // even when it is a different object from item.
                if((item.getPackageName()).equals(listed.getPackageName())) {
                    listed.setOpenTime(curTime);
                }
            }
        }
        
        if(adapter != null) {
            item.setState(MediaItem.STATE_INSTALL);
            adapter.stateByAppId.put(item.getAppId(), MediaItem.STATE_INSTALL);
            MediaDataFacade.getInstance().updateMediaItem(item);
            if (selectedItem != null && selectedItem.getAppId() == item.getAppId()) {
                if (this.myGameList) {
                    adapter.listView.setButtonStatusForType(MediaItem.STATE_INSTALL, 1);
                } else {
                    adapter.listView.setButtonStatusForType(MediaItem.STATE_INSTALL, 2);
                }
                // Only the selected row is updated directly; when a different item was opened,
                // refreshHolders is used instead.
                adapter.listAdapter.updateItemState(item);
            } else {
                adapter.listAdapter.refreshHolders();
            }
        }
    }

    public final void onUninstalled(MediaItem selectedItem, MediaItem item) {
        File file = activity.getObbDir();
        // With a null OBB directory the file cleanup is skipped, but the UI is still updated.
        if (file != null) {
        	FileUtils.deleteRecursively(file.getParent() + "/" + item.getPackageName());
        }
        if(adapter != null) {
            if (selectedItem != null && selectedItem.getAppId() == item.getAppId()) {
                if (this.myGameList) {
                    adapter.listView.setButtonStatusForType(MediaItem.STATE_UNINSTALL, 1);
                } else {
                    adapter.listView.setButtonStatusForType(MediaItem.STATE_UNINSTALL, 2);
                }
            }
            adapter.listAdapter.updateItemState(item);
        }
    }
}
