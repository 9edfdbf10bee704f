/*
 * Handles a click on the update button. It hides the button and the speed hint, reveals the
 * progress track, bar and status text, then starts a download. Progress and the result go to a
 * DownloadCallback that shares the same dialog.
 */
package com.calnovex.vmousesdk.widget;

import android.view.View;
import android.widget.TextView;

import com.calnovex.vmousesdk.model.RequestParams;
import com.calnovex.vmousesdk.util.DownloadUtils;

final class DownloadClickListener implements View.OnClickListener
{
	final UpdateDialog dialog;
	final TextView speedText;
	final TextView progressTrack;
	final RequestParams updateInfo;
	
	DownloadClickListener(final UpdateDialog dialog, final TextView speedText, final TextView progressTrack, final RequestParams updateInfo)
	{
		this.dialog = dialog;
		this.speedText = speedText;
		this.progressTrack = progressTrack;
		this.updateInfo = updateInfo;
	}
	
	@Override
	public final void onClick(final View view)
	{
		// update button
		view.setVisibility(View.GONE);
		speedText.setVisibility(View.GONE);
		progressTrack.setVisibility(View.VISIBLE);
		dialog.progressBar.setVisibility(View.VISIBLE);
		dialog.statusText.setVisibility(View.VISIBLE);
		
		final DownloadCallback callback =
				new DownloadCallback(this);
		
		// Only downloadMarket without marketInstalled fetches the market package as
		// GameMarket.apk. Every other case saves the game under its own package name plus .apk.
		if (updateInfo.marketInstalled)
		{
			DownloadUtils.download(dialog.activity.getPackageName()
					+ ".apk", updateInfo.gameDownloadUrl, callback);
		}
		else if (updateInfo.downloadMarket)
		{
			DownloadUtils.download("GameMarket.apk", updateInfo.gameMarketUrl, callback);
		}
		else
		{
			DownloadUtils.download(dialog.activity.getPackageName()
					+ ".apk", updateInfo.gameDownloadUrl, callback);
		}
	}
}
