/*
 * Handles the download for the update dialog. Progress resizes the dialog's progress bar and
 * rewrites its status text. Failure makes the dialog cancelable. Success dismisses the dialog,
 * makes the file readable and passes it to installApk. It reads and replaces the layout fields
 * that UpdateDialogTask created, so those must exist before the download starts.
 */
package com.calnovex.vmousesdk.widget;

import android.graphics.Color;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.DeviceUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;

final class DownloadCallback extends RequestCallBack
{
	final DownloadClickListener owner;
	final UpdateDialog dialog;
	
	DownloadCallback(final DownloadClickListener owner)
	{
		super();
		
		this.owner = owner;
		this.dialog = owner.dialog;
	}
	
	@Override
	public final void onFailure(final HttpException error, final String message)
	{
		// The dialog was built non-cancelable, and enabling it here is what lets the back key
		// close it, as the message says.
		dialog.dialog.setCancelable(true);
		dialog.statusText.setText("下载失败，请稍后再试，返回键退出");
	}
	
	@Override
	public final void onLoading(final long total, final long current, final boolean isUploading)
	{
		super.onLoading(total, current, isUploading);
		
		if (total > 0L)
		{
			// The division runs in long arithmetic before the float conversion, so the fraction is
			// truncated: 512 of 1024 gives 50, and 1 of 3 gives 33.
			final float percent = 100L * current / total;
			final float scale = VMouseController.instance.scaleX;
			
			int color = Color.rgb(0, 200, 251);
			dialog.progressBar.setBackgroundColor(color);
			// The fill width is that share of dialogWidth, e.g. 50% of 1200 is 600. The top margin
			// must match the 480-unit track position used in UpdateDialogTask.
			dialog.progressParams =
					new RelativeLayout.LayoutParams(
							(int)(dialog.dialogWidth * percent / 100.0f), (int)(10 * scale));
			dialog.progressParams.topMargin = (int)(480 * scale);
			dialog.rootLayout.updateViewLayout(dialog.progressBar, dialog.progressParams);
			
			// Sizes divide by 1000: 800000 bytes shows as 800KB, and 2500000 becomes 2500 and then
			// 2.5MB.
			long valueTotal = total / 1000;
			String sizeTotal = "";
			long valueCache = current / 1000;
			String sizeCache = "";
			final DecimalFormat format = new DecimalFormat("###.0");
			if (valueTotal < 1000)
				sizeTotal = valueTotal + "KB";
			else
				sizeTotal = format.format(valueTotal / 1000.0f) + "MB";
			if (valueCache < 1000)
				sizeCache = valueCache + "KB";
			else
				sizeCache = format.format(valueCache / 1000.0f) + "MB";
			dialog.statusText.setText("正在下载，" + sizeCache + "/" + sizeTotal + ", " + (int)percent + "%");
			dialog.rootLayout.updateViewLayout(dialog.statusText, dialog.statusParams);
		}
	}
	
	@Override
	public final void onSuccess(final ResponseInfo response)
	{
		dialog.statusText.setText("下载完成");
		dialog.dialog.dismiss();
		
		final Uri uri =
				Uri.fromFile((File)response.result);
		
		// Grants read permission to all users on the downloaded file before it is handed to the
		// installer.
		final String command =
				"chmod 644 " + ((File)response.result).getAbsolutePath();
		
		DeviceUtils.execShell(command);
		DeviceUtils.installApk(dialog.activity, uri);
	}
}
