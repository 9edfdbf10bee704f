/*
 * Runs off the main thread. It posts this package's name, the device id and whether the market is
 * installed, then parses the answer and compares its versionCode with the installed one. Only a
 * strictly newer server version leads to a post to the activity's handler, which builds and shows
 * the update dialog on the main thread. The dialog's scaled width is also stored in
 * progressBarWidth.
 */
package com.calnovex.vmousesdk.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calnovex.vmousesdk.model.HttpMethod;
import com.calnovex.vmousesdk.model.RequestParams;
import com.calnovex.vmousesdk.util.AppExitHelper;
import com.calnovex.vmousesdk.util.AssetUtils;
import com.calnovex.vmousesdk.util.DeviceUtils;
import com.calnovex.vmousesdk.widget.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The update check of CalnovexBaseOriginalActivity: asks the update service about this package
 * and, when a newer version is out, shows the activity's update dialog.
 */
final class UpdateCheckThread extends Thread {
	final CalnovexBaseOriginalActivity activity;
	final boolean marketInstalled;

	UpdateCheckThread(CalnovexBaseOriginalActivity activity, boolean marketInstalled) {
		this.activity = activity;
		this.marketInstalled = marketInstalled;
	}

	@Override
	public final void run() {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("packageName", activity.getPackageName()));
		form.add(new BasicNameValuePair("deviceId", DeviceUtils.getDeviceId()));
		form.add(new BasicNameValuePair("hasMoGuYuan", String.valueOf(marketInstalled)));
		// AppExitHelper.request returns null on any network error or non-200 status.
		final RequestParams updateInfo = UpdateDialog.parseUpdateInfo(AppExitHelper.request(
				"http://api.vendor.example/gameapi/1.0/version/app/latest/package", HttpMethod.POST, form));
		// A missing answer or an equal version shows nothing: installed 12 against server 12
		// returns here, while server 13 goes on to the dialog.
		if (updateInfo == null || DeviceUtils.getVersionCode(activity) >= updateInfo.versionCode) {
			return;
		}
		// With the market installed, the game's own package is downloaded instead of the market.
		updateInfo.marketInstalled = marketInstalled;
		// Dialogs and views must be created on the main thread, so the UI work is posted instead
		// of running on this thread.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				Bitmap background = AssetUtils.loadBitmap(activity, "pics/update_dialog_bg.png");
				// Both sides scale by uiScale, keeping the background's aspect ratio.
				int width = (int) (background.getWidth() * activity.uiScale);
				int height = (int) (background.getHeight() * activity.uiScale);
				// Stored before buildUpdateView is called and before the dialog is shown.
				activity.progressBarWidth = width;
				activity.alertDialog = new AlertDialog.Builder(activity).setCancelable(false).show();
				activity.alertDialog.addContentView(CalnovexBaseOriginalActivity.buildUpdateView(activity,
						background, width, height, updateInfo), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				WindowManager.LayoutParams params = activity.alertDialog.getWindow().getAttributes();
				params.width = width;
				params.height = height;
				activity.alertDialog.getWindow().setAttributes(params);
			}
		});
	}
}
