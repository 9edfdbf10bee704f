/*
 * Runs when the update dialog's button is pressed. It swaps the button and speed tip for the
 * progress widgets, then downloads either the market APK or this package's APK, depending on the
 * flags in updateInfo. Download callbacks write into one DownloadProgress and pass it to the
 * activity's progress display. When the download ends, the file is installed or a failure message
 * is shown. The activity's alertDialog, progressBar and progressText are shared with
 * CalnovexBaseOriginalActivity and must exist before the click.
 */
package com.calnovex.vmousesdk.activity;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calnovex.vmousesdk.download.DownloadProgress;
import com.calnovex.vmousesdk.model.RequestParams;
import com.calnovex.vmousesdk.util.DeviceUtils;
import com.calnovex.vmousesdk.util.DownloadUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * The update button of CalnovexBaseOriginalActivity's dialog: shows the progress, downloads the
 * game's package (or the market app) and installs it.
 */
final class UpdateButtonClickListener extends RequestCallBack<File> implements View.OnClickListener {
	final CalnovexBaseOriginalActivity activity;
	final TextView speedTip;
	final TextView progressTrack;
	final RequestParams updateInfo;
	final DownloadProgress progress = new DownloadProgress();

	UpdateButtonClickListener(CalnovexBaseOriginalActivity activity, TextView speedTip, TextView progressTrack,
			RequestParams updateInfo) {
		this.activity = activity;
		this.speedTip = speedTip;
		this.progressTrack = progressTrack;
		this.updateInfo = updateInfo;
	}

	@Override
	public final void onClick(View view) {
		// Hiding the clicked button keeps a second press from starting a parallel download into
		// the same callback.
		view.setVisibility(View.GONE);
		speedTip.setVisibility(View.GONE);
		progressTrack.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.progressText.setVisibility(View.VISIBLE);
		// The market is fetched only when the server asks for it and it is missing; otherwise the
		// file is named after this package, e.g. "com.example.game.apk".
		if (updateInfo.downloadMarket && !updateInfo.marketInstalled) {
			DownloadUtils.download("GameMarket.apk", updateInfo.gameMarketUrl, this);
		} else {
			DownloadUtils.download(activity.getPackageName() + ".apk", updateInfo.gameDownloadUrl, this);
		}
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		progress.totalBytes = total;
		progress.downloadedBytes = current;
		// Zero or unknown totals show 0 percent instead of dividing by zero.
		progress.percent = total > 0L ? 100f * current / total : 0f;
		CalnovexBaseOriginalActivity.updateDownloadProgress(activity, progress);
	}

	@Override
	public final void onSuccess(ResponseInfo<File> responseInfo) {
		activity.alertDialog.dismiss();
		// Read access for other users lets the installer open the downloaded file.
		DeviceUtils.execShell("chmod 644 " + responseInfo.result.getAbsolutePath());
		DeviceUtils.installApk(activity, Uri.fromFile(responseInfo.result));
	}

	@Override
	public final void onFailure(HttpException e, String msg) {
		// After a failure the dialog becomes dismissible with the back key, matching the message.
		activity.alertDialog.setCancelable(true);
		activity.progressText.setText("下载失败，请稍后再试，返回键退出");
	}
}
