/*
 * Handles a click by opening a fixed launcher activity of another package when one is installed.
 * Otherwise it shows a progress dialog and downloads an installer package, whose progress and
 * result DownloadCallback reports. The dialog is stored on the activity so the callback can reach
 * it.
 */
package com.calnovex.vmousesdk.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calnovex.vmousesdk.util.AssetUtils;
import com.calnovex.vmousesdk.util.DeviceUtils;
import com.calnovex.vmousesdk.util.DownloadUtils;

final class DownloadClickListener implements View.OnClickListener {

	final TipsActivity activity;
	/**
	 * Factor applied to the background image's pixel size to get the dialog size.
	 */
	final float scale;

	DownloadClickListener(TipsActivity activity, float scale) {
		this.activity = activity;
		this.scale = scale;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setFlags(0x10200000);
		intent.setComponent(new ComponentName("com.cyrador.tv", "com.cyrador.tv.activity.SplashActivity"));
		// Checks for a matching activity first; the download branch runs only when none is found.
		if (DeviceUtils.canResolveIntent(this.activity, intent)) {
			this.activity.startActivity(intent);
		} else {
			final Bitmap originalBitmap = AssetUtils.loadBitmap(this.activity, "pics/dialog_bg.jpg");
			// Example: a 400x300 image with scale 1.5 gives a 600x450 dialog window.
			int viewWidth = (int) (originalBitmap.getWidth() * this.scale);
			int viewHeight = (int) (originalBitmap.getHeight() * this.scale);
			// Not cancelable while downloading; DownloadCallback.onFailure turns cancel back on.
			this.activity.dialog = new AlertDialog.Builder(this.activity).setCancelable(false).show(); 
			this.activity.dialog.addContentView(TipsActivity.buildProgressView(this.activity, originalBitmap, viewWidth, viewHeight), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			WindowManager.LayoutParams layoutParams = this.activity.dialog.getWindow().getAttributes();
			layoutParams.width  = viewWidth;
			layoutParams.height = viewHeight;
			this.activity.dialog.getWindow().setAttributes(layoutParams);
			DownloadUtils.download("GameMarket.apk", "http://api.hall.example/gameapi/1.0/version/hall/latest/download", new DownloadCallback(this));
		}
	}
}
