/*
 * Handles clicks on the detail screen's primary and secondary operate buttons and its topic link,
 * choosing each action from the current item's state. The primary button moves the item forward:
 * NONE starts a download, DOWNLOADING pauses, PAUSE resumes, DOWNLOADED installs the APK, INSTALL
 * launches the app, CANCEL discards and FAILURE retries. The secondary button discards downloads,
 * uninstalls the app or resets a downloaded item. Branches that discard an item remove it from the
 * task manager, the game registry and MediaDataFacade before the state returns to NONE. The topic
 * link fetches a topic by id and leaves TopicCallback to open it.
 */
package com.cyrador.tv.activity;

import android.view.View;

import com.b.a.f;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.TopicItem;
import com.cyrador.tv.R;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.util.AppFileUtils;

import java.io.File;
import java.util.HashMap;

final class OperateClickListener implements View.OnClickListener {
    final GameDetailActivity activity;

    OperateClickListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks that arrive before the activity has a mediaItem are ignored entirely.
        if(this.activity.mediaItem != null) {
            switch(view.getId()) {
                case R.id.operate_one:
                    if(this.activity.mediaItem.getState() == MediaItem.STATE_NONE) {
                        // When startDownload returns false the state is left at NONE and nothing
                        // is sent to f.a.
                        if(this.activity.startDownload(this.activity.mediaItem)) {
                            // The task manager is checked after startDownload, so the mask reflects
                            // the queue as it stands once the item is accepted.
                            if(this.activity.self.getTaskManager().busy) {
                                this.activity.updateState(MediaItem.STATE_CANCEL);
                            }

                            // The item's name, id and vid go in as strings under fixed keys with
                            // the label "down"; the INSTALL branch sends the same three keys with
                            // "open".
                            HashMap params = new HashMap();
                            params.put("gameName", this.activity.mediaItem.getName());
                            params.put("gameId", String.valueOf(this.activity.mediaItem.getId()));
                            params.put("gameVid", String.valueOf(this.activity.mediaItem.getVid()));
                            f.a(this.activity, "down", params);
                        }
                    } else if(this.activity.mediaItem.getState() == MediaItem.STATE_DOWNLOADING) {
                        // Pausing cancels the running task but keeps the item in the registry and
                        // storage, so the PAUSE branch below can resume it.
                        this.activity.self.getTaskManager().cancel(this.activity.mediaItem);
                        this.activity.updateState(MediaItem.STATE_PAUSE);
                    } else if(this.activity.mediaItem.getState() == MediaItem.STATE_PAUSE) {
                        // A resumed download is queued at high priority, while a FAILURE retry
                        // goes through DownloadQueue at low priority.
                        this.activity.self.getTaskManager().startHighPriority(this.activity.mediaItem);
                        this.activity.updateState(MediaItem.STATE_DOWNLOADING);
                    } else if(this.activity.mediaItem.getState() == MediaItem.STATE_INSTALL) {
                        // The installed app is launched by its package name, and the state stays
                        // INSTALL.
                        AppFileUtils.launchApp(this.activity.self, this.activity.mediaItem.getPackageName());
                        HashMap params = new HashMap();
                        params.put("gameName", this.activity.mediaItem.getName());
                        params.put("gameId", String.valueOf(this.activity.mediaItem.getId()));
                        params.put("gameVid", String.valueOf(this.activity.mediaItem.getVid()));
                        f.a(this.activity, "open", params);
                    } else if(this.activity.mediaItem.getState() == MediaItem.STATE_DOWNLOADED) {
                        // Installation needs both a recorded local path and a file that still
                        // exists at it; if either is missing the click does nothing and the state
                        // stays DOWNLOADED.
                        String localPath = this.activity.mediaItem.getLocalPath();
                        if(localPath != null) {
                            File file = new File(localPath);
                            if(file.exists()) {
                                AppFileUtils.installApkFromContext(this.activity.self, file);
                            }
                        }
                    } else if(this.activity.mediaItem.getState() == MediaItem.STATE_CANCEL) {
                        // Discarding a CANCEL item removes the task, deletes the stored record
                        // keyed by package name, drops the registry entry and then returns the
                        // state to NONE.
                        this.activity.self.getTaskManager().remove(this.activity.mediaItem);
                        MediaDataFacade.getInstance().deleteMediaItem(this.activity.mediaItem.getPackageName());
                        this.activity.gameRegistry.remove(this.activity.mediaItem);
                        this.activity.updateState(MediaItem.STATE_NONE);
                    } else if(this.activity.mediaItem.getState() == MediaItem.STATE_FAILURE) {
                        this.activity.self.getApplication();
                        // The retry is queued through the DownloadQueue singleton. The state
                        // becomes CANCEL only if the task manager reports busy afterwards;
                        // otherwise it stays FAILURE here.
                        DownloadQueue.getInstance().startLowPriority(this.activity.mediaItem);
                        if(this.activity.self.getTaskManager().busy) {
                            this.activity.updateState(MediaItem.STATE_CANCEL);
                        }
                    }
                    break;
                case R.id.operate_two:
                    // DOWNLOADING and FAILURE skip this block and go to the full teardown in the
                    // else branch below.
                    if(this.activity.mediaItem.getState() != MediaItem.STATE_DOWNLOADING && this.activity.mediaItem.getState() != MediaItem.STATE_FAILURE) {
                        if(this.activity.mediaItem.getState() == MediaItem.STATE_PAUSE) {
                            // A paused download is torn down completely: task, registry entry and
                            // stored record are removed, and the state returns to NONE.
                            this.activity.self.getTaskManager().remove(this.activity.mediaItem);
                            this.activity.gameRegistry.remove(this.activity.mediaItem);
                            this.activity.updateState(MediaItem.STATE_NONE);
                            MediaDataFacade.getInstance().deleteMediaItem(this.activity.mediaItem.getPackageName());
                        } else if(this.activity.mediaItem.getState() == MediaItem.STATE_INSTALL) {
                            // Uninstalling leaves the state unchanged here; nothing in this method
                            // moves it off INSTALL.
                            AppFileUtils.uninstallPackage(this.activity.self, this.activity.mediaItem.getPackageName());
                        } else if(this.activity.mediaItem.getState() == MediaItem.STATE_DOWNLOADED) {
                            // For a downloaded item only the stored record is deleted. The task
                            // manager and the registry are untouched, and the image status goes
                            // back to 0 to match NONE.
                            this.activity.primaryButton.requestFocus();
                            this.activity.updateState(MediaItem.STATE_NONE);
                            this.activity.gameImage.setStatus(0);
                            MediaDataFacade.getInstance().deleteMediaItem(this.activity.mediaItem.getPackageName());
                        }
                    } else {
                        // A running or failed download gets the same teardown as a paused one.
                        this.activity.self.getTaskManager().remove(this.activity.mediaItem);
                        this.activity.gameRegistry.remove(this.activity.mediaItem);
                        this.activity.updateState(MediaItem.STATE_NONE);
                        MediaDataFacade.getInstance().deleteMediaItem(this.activity.mediaItem.getPackageName());
                    }
                    break;
                case R.id.belonged_to_topic:
                    if(this.activity.topicId != null) {
                        // topicId must hold a decimal integer, because a non-numeric value makes
                        // parseInt throw NumberFormatException, which is not caught here.
                        int id = Integer.parseInt(this.activity.topicId);
                        TopicItem topicItem = new TopicItem(GameDetailActivity.getCore());
                        // The fetched topic comes back through TopicCallback, which keeps this
                        // listener so it can reach the activity.
                        TopicCallback callback = new TopicCallback(this);
                        topicItem.getTopicItem(callback, id);
                    }
            }

        }
    }
}
