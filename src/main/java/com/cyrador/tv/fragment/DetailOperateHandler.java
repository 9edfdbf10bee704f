/*
 * Reacts to the operate buttons of a game detail view for a HomeListPresenter. The second button
 * opens the detail. The first picks a download-controller call, an install or a launch based on
 * the item's current state. Pausing or stopping releases the presenter.
 */
package com.cyrador.tv.fragment;

import android.view.View;

import com.cyrador.core.data.MediaItem;
import com.cyrador.tv.R;
import com.cyrador.tv.animation2.KeyDownAdapter;
import com.cyrador.tv.util.AppFileUtils;

import java.util.HashMap;

final class DetailOperateHandler extends KeyDownAdapter {
	final HomeListPresenter owner;
	
	DetailOperateHandler(HomeListPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onPause() {
		owner.release();
	}
	
	@Override
	public final void onBind(MediaItem item, View view) {
		// A null item or view is ignored, so a key event with no bound game does nothing.
		if (view == null || item == null) {
			return;
		}

		switch (view.getId()) {
		case R.id.operate_two:
			owner.openDetail(item);
			break;
		case R.id.operate_one:
			// Each state maps to one action, and a state matching no branch leaves the button
			// inert. Start, requeue and resume pass owner.currentItem along with the pressed item,
			// while cancel and remove take the item alone.
			if (item.getState() == MediaItem.STATE_NONE || item.getState() == MediaItem.STATE_UNINSTALL) {
				// 发起下载
				owner.controller.onDownloadStarted(owner.currentItem, item);
				// The name, id and vid are turned into strings and handed on with the "down"
				// label; the launch branch below sends the same map with "open".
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
				owner.controller.onQueued(owner.currentItem,item);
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
			} else if (item.getState() == MediaItem.STATE_FAILURE) {
				// 更新
				owner.controller.onDownloadResumed(owner.currentItem,item);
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
