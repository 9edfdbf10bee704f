/*
 * Handles keys on the focused game's two buttons and on leaving the list. The first button acts on
 * the item's state: it starts, cancels, requeues, resumes or removes a download through the
 * controller, installs a finished APK, or launches an installed game. The second button opens the
 * detail screen as GameItemClickListener does. Pause and stop both hide the list and switch back
 * to the sort page.
 */
package com.cyrador.tv.fragment;

import android.content.Intent;
import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.R;
import com.cyrador.tv.SelectionState;
import com.cyrador.tv.activity.GameDetailActivity;
import com.cyrador.tv.animation2.KeyDownAdapter;
import com.cyrador.tv.util.AppFileUtils;

import java.util.HashMap;

final class GameOperateListener extends KeyDownAdapter {

    final GameListPresenter presenter;

    GameOperateListener(GameListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPause() {
        // Same steps as onStop: hide the list view, then switch to the sort page with this page as
        // the former one.
        presenter.gameListView.hide();
        presenter.sortFragment.presenter.switchTo(presenter, presenter.sortFragment.presenter);
    }

    @Override
    public void onBind(MediaItem item, View view) {
        // A null item or view does nothing, and ids other than the two buttons are ignored.
        if (view != null && item != null) {
            switch (view.getId()) {
                case R.id.operate_one:
                    // States 6 and 7 start a new download and also log a "down" event.
                    if (item.getState() == MediaItem.STATE_NONE || item.getState() == MediaItem.STATE_UNINSTALL) {
                        // Passes the focused currentItem along with the item acted on. The map
                        // holds gameName, gameId and gameVid, all as strings.
                        presenter.downloadController.onDownloadStarted(presenter.currentItem, item);
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("gameName", item.getName());
                        maps.put("gameId", String.valueOf(item.getId()));
                        maps.put("gameVid", String.valueOf(item.getVid()));
                        com.b.a.f.a(presenter.activity, "down", maps);
                    } else if (item.getState() == MediaItem.STATE_DOWNLOADING) {
                        // Pressing the button while downloading cancels the download rather than
                        // pausing it.
                        presenter.downloadController.onDownloadCancelled(item);
                    } else if (item.getState() == MediaItem.STATE_PAUSE) {
                        // A paused item is put back in the queue, while a failed one (below) is
                        // resumed.
                        presenter.downloadController.onQueued(presenter.currentItem, item);
                    } else if (item.getState() == MediaItem.STATE_DOWNLOADED) {
                        // Installs from the item's local path; the resulting package-added
                        // broadcast is handled by PackageChangeListener.
                        AppFileUtils.installApkFromPath(presenter.activity, item.getLocalPath());
                    } else if (item.getState() == MediaItem.STATE_INSTALL) {
                        // Launches by package name, then passes "open" and the same three-entry
                        // map to the same call as the download branch.
                        AppFileUtils.launchApp(presenter.activity, item.getPackageName());
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("gameName", item.getName());
                        maps.put("gameId", String.valueOf(item.getId()));
                        maps.put("gameVid", String.valueOf(item.getVid()));
                        com.b.a.f.a(presenter.activity, "open", maps);
                    } else if (item.getState() == MediaItem.STATE_CANCEL) {
                        // Cancelled items are removed from the controller. States not listed here
                        // do nothing.
                        presenter.downloadController.onRemoved(item);
                    } else if (item.getState() == MediaItem.STATE_FAILURE) {
                        presenter.downloadController.onDownloadResumed(presenter.currentItem, item);
                    }
                    break;
                case R.id.operate_two:
                    Intent intent = new Intent();
                    intent.setClass(presenter.activity, GameDetailActivity.class);
                    SelectionState.getInstance().selectedItem = item;
                    presenter.activity.startActivity(intent);
                    presenter.activity.overridePendingTransition(R.anim.slide_to_left_from_width_minus, R.anim.slide_to_left_from_0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        presenter.gameListView.hide();
        presenter.sortFragment.presenter.switchTo(presenter, presenter.sortFragment.presenter);
    }
}
