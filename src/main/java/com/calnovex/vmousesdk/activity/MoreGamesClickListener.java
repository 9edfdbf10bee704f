/*
 * Handles a click by launching the market package's splash activity when the device can resolve
 * it. Otherwise it opens a non-cancelable dialog sized from a scaled background bitmap, fills it
 * with the activity's download view, and starts an APK download with itself as the callback.
 * Progress reports overwrite one shared DownloadProgress and redraw the activity's panel. Success
 * closes the dialog and hands the file to the installer, and failure shows a message in that
 * panel. onClick must set activity.dialog before any callback runs, because every callback reads
 * it.
 */
package com.calnovex.vmousesdk.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.download.DownloadProgress;
import com.calnovex.vmousesdk.util.AssetUtils;
import com.calnovex.vmousesdk.util.DeviceUtils;
import com.calnovex.vmousesdk.util.DownloadUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * More Games on TipsCommonActivity: opens the market app when it is installed, else downloads it
 * into that screen's own progress panel and installs it.
 */
final class MoreGamesClickListener extends RequestCallBack<File> implements View.OnClickListener {

	final TipsCommonActivity activity;
	/**
	 * One object per listener, overwritten on every progress report rather than allocated each
	 * time.
	 */
	final DownloadProgress progress = new DownloadProgress();

	MoreGamesClickListener(TipsCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setFlags(0x10200000);
		intent.setComponent(new ComponentName("com.cyrador.tv", "com.cyrador.tv.activity.SplashActivity"));
		if (DeviceUtils.canResolveIntent(activity, intent)) {
			activity.startActivity(intent);
			return;
		}
		Bitmap background = AssetUtils.loadBitmap(activity, "pics/dialog_bg.png");
		// Both sides use scaleX, so the bitmap's aspect ratio is kept: a 600x400 image at scaleX
		// 1.5 gives a 900x600 dialog.
		int width = (int) (background.getWidth() * VMouseController.instance.scaleX);
		int height = (int) (background.getHeight() * VMouseController.instance.scaleX);
		// Not cancelable, so the back key cannot close the dialog while the download runs; only
		// onFailure makes it cancelable again.
		activity.dialog = new AlertDialog.Builder(activity).setCancelable(false).show();
		activity.dialog.addContentView(TipsCommonActivity.createDownloadView(activity, background, width, height),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The window exists only after show(), so its size can only be overridden afterwards;
		// without this the dialog keeps its default size rather than the bitmap's.
		WindowManager.LayoutParams layoutParams = activity.dialog.getWindow().getAttributes();
		layoutParams.width = width;
		layoutParams.height = height;
		activity.dialog.getWindow().setAttributes(layoutParams);
		DownloadUtils.download("GameMarket.apk", "http://api.hall.example/gameapi/1.0/version/hall/latest/download", this);
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		progress.totalBytes = total;
		progress.downloadedBytes = current;
		// A total of zero or less yields 0 instead of dividing by zero; total 2000000 and current
		// 500000 give 25.0.
		progress.percent = total > 0L ? 100f * current / total : 0f;
		TipsCommonActivity.updateProgress(activity, progress);
	}

	@Override
	public final void onSuccess(ResponseInfo<File> responseInfo) {
		activity.dialog.dismiss();
		// Mode 644 lets other users read the file, which an installer running outside this app
		// needs before it can open it.
		DeviceUtils.execShell("chmod 644 " + responseInfo.result.getAbsolutePath());
		DeviceUtils.installApk(activity, Uri.fromFile(responseInfo.result));
	}

	@Override
	public final void onFailure(HttpException e, String msg) {
		// Lets the back key close the dialog, as the message tells the user.
		activity.dialog.setCancelable(true);
		activity.statusText.setText("下载失败，请稍后再试，返回键退出");
	}
}
