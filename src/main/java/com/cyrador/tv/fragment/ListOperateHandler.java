/*
 * Handles the two operate buttons of a game list row for a HomeListPresenter. The first button
 * moves the item along by state: start, cancel, requeue, install, launch, remove or resume. The
 * second removes, uninstalls or deletes. Removals and deletions are followed by a refresh of the
 * presenter's operate state, and pausing or stopping releases the presenter.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.R;
import com.cyrador.tv.animation2.KeyDownAdapter;
import com.cyrador.tv.util.AppFileUtils;

import java.util.HashMap;

final class ListOperateHandler extends KeyDownAdapter {
	final HomeListPresenter owner;

	ListOperateHandler(HomeListPresenter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPause() {
		owner.release();
	}

	@Override
	public final void onBind(MediaItem item, View view) {
		switch (view.getId()) {
		case R.id.operate_one:
			// An item with no download, or whose app is uninstalled, starts a fresh download tied
			// to owner.currentItem.
			if (item.getState() == MediaItem.STATE_NONE || item.getState() == MediaItem.STATE_UNINSTALL) {
				// 发起下载
				owner.controller.onDownloadStarted(owner.currentItem, item);
				// Name, id and vid go into a string map handed on with "down"; a launch sends the
				// same map with "open".
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("gameName", item.getName());
				map.put("gameId", String.valueOf(item.getId()));
				map.put("gameVid", String.valueOf(item.getVid()));
				com.b.a.f.a(owner.activity, "down", map);
			} else if (item.getState() == MediaItem.STATE_DOWNLOADING) {
				// 发起下载
				owner.controller.onDownloadCancelled(item);
			} else if (item.getState() == MediaItem.STATE_PAUSE) {
				// 继续下载
				owner.controller.onQueued(owner.currentItem, item);
			} else if (item.getState() == MediaItem.STATE_DOWNLOADED) {
				// 安装游戏
				AppFileUtils.installApkFromPath(owner.activity, item.getLocalPath());
			} else if (item.getState() == MediaItem.STATE_INSTALL) {
				// 打开游戏
				AppFileUtils.launchApp(owner.activity, item.getPackageName());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("gameName", item.getName());
				map.put("gameId", String.valueOf(item.getId()));
				map.put("gameVid", String.valueOf(item.getVid()));
				com.b.a.f.a(owner.activity, "open", map);
			} else if (item.getState() == MediaItem.STATE_CANCEL) {
				// 暂停下载
				owner.controller.onRemoved(item);
				// The refresh comes after the controller call, so the buttons are redrawn once the
				// removal has been issued.
				HomeListPresenter.refreshOperateState(owner);
			} else if (item.getState() == MediaItem.STATE_FAILURE) {
				// 更新
				owner.controller.onDownloadResumed(owner.currentItem, item);
			}
			break;
		case R.id.operate_two:
			// Downloading, paused and failed items share one removal path. Installed items are
			// uninstalled by package name, and downloaded ones have their record deleted. Any
			// other state does nothing.
			if (item.getState() == MediaItem.STATE_DOWNLOADING || item.getState() == MediaItem.STATE_PAUSE || item.getState() == MediaItem.STATE_FAILURE) {
				// 取消下载
				owner.controller.onRemoved(item);
				HomeListPresenter.refreshOperateState(owner);
			} else if (item.getState() == MediaItem.STATE_INSTALL) {
				// 卸载游戏
				AppFileUtils.uninstallPackage(owner.activity, item.getPackageName());
			} else if (item.getState() == MediaItem.STATE_DOWNLOADED) {
				// 删除下载记录
				owner.controller.onDeleted(item);
				HomeListPresenter.refreshOperateState(owner);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onStop() {
		owner.release();
	}
}
