/*
 * Runs the update check in the background. It tests whether a fixed launcher activity can be
 * resolved, then posts the package name, device id and that result to the version service. The
 * reply is parsed with UpdateDialog.parseUpdateInfo. When the server's versionCode is higher than
 * the installed one, it posts an UpdateDialogTask to the dialog's handler, so the dialog is built
 * on the thread that created UpdateDialog.
 */
package com.calnovex.vmousesdk.widget;

import android.content.ComponentName;
import android.content.Intent;

import com.calnovex.vmousesdk.model.HttpMethod;
import com.calnovex.vmousesdk.model.RequestParams;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.AppExitHelper;
import com.calnovex.vmousesdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class UpdateCheckTask implements Runnable
{
	// 承載打開對話框的類
	final UpdateDialog dialog;
	
	@Override
	public final void run()
	{
		// get update info
		final Intent intent =
				new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// The result of this lookup is sent to the server, and below it decides whether the market
		// or the game package is downloaded.
		intent.setComponent(new ComponentName("com.cyrador.tv",
				"com.cyrador.tv.activity.SplashActivity"));

		final boolean hasMoGuYuan =
				DeviceUtils.canResolveIntent(dialog.activity, intent);

		final List<NameValuePair> postData =
				new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("packageName",
				dialog.activity.getPackageName()));
		postData.add(new BasicNameValuePair("deviceId",
				DeviceUtils.getDeviceId()));
		postData.add(new BasicNameValuePair("hasMoGuYuan",
				String.valueOf(hasMoGuYuan)));

		// This request blocks, which is why the task runs on BackgroundExecutor. A null or
		// unparsable reply makes updateInfo null and ends the check without showing anything.
		final String updateInfoObject = 
				AppExitHelper.request("http://api.vendor.example/gameapi/1.0/version/app/latest/package", HttpMethod.POST,
						postData);

		RequestParams updateInfo = UpdateDialog.parseUpdateInfo(updateInfoObject);

		if (updateInfo != null)
		{
			final int versionCode = DeviceUtils.getVersionCode(dialog.activity);
			// An equal or higher local version code shows nothing, e.g. local 12 against server
			// 12.
			if (versionCode < updateInfo.versionCode)
			{
				final UpdateDialogTask dialogTask =
						new UpdateDialogTask(this, updateInfo);
				
				if (!updateInfo.downloadMarket)
				{
					dialog.handler.post(dialogTask);
				}
				else
				{
					// Without the resolved component the market is downloaded, and the shared
					// installReceiver first receives the appId and vid from the reply.
					if (!hasMoGuYuan)
					{
						VMouseController.instance.installReceiver
								.setAppId(updateInfo.appId);

						VMouseController.instance.installReceiver
								.setVid(updateInfo.vid);
						dialog.handler.post(dialogTask);
					}
					else
					{
						// download the game's own package instead of the market
						updateInfo.marketInstalled = true;
						// With the component present, marketInstalled steers DownloadClickListener
						// to the game's own package.
						dialog.handler.post(dialogTask);
					}
				}
			}
		}
	}

	UpdateCheckTask(final UpdateDialog dialog)
	{
		this.dialog = dialog;
	}
}
