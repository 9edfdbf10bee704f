/*
 * Reacts to the download started by DownloadClickListener, updating that listener's TipsActivity
 * dialog as progress, failure or success arrives.
 */
package com.calnovex.vmousesdk.activity;

import android.net.Uri;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.calnovex.vmousesdk.util.DeviceUtils;

import java.io.File;

final class DownloadCallback extends RequestCallBack {

	final DownloadClickListener owner;

	DownloadCallback(DownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(HttpException e, String msg) {
		// The dialog was created non-cancelable, so on failure it becomes cancelable and the back
		// key named in the message can close it.
		this.owner.activity.dialog.setCancelable(true);
		this.owner.activity.statusText.setText("下载失败，请稍后再试，返回键退出");
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		TipsActivity.updateProgress(this.owner.activity, total, current);
	}

	@Override
	public final void onSuccess(ResponseInfo responseInfo) {
		this.owner.activity.dialog.dismiss();
		final Uri uri = Uri.fromFile((File) responseInfo.result);
		// Grants read permission to all users on the saved file before the installer is asked to
		// open it.
		DeviceUtils.execShell("chmod 644 " + ((File) responseInfo.result).getAbsolutePath());
		DeviceUtils.installApk(this.owner.activity, uri);
	}
}
