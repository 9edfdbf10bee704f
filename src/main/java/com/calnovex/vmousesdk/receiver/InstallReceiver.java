/*
 * Stays idle until setAppId supplies an id. After that, each package-added broadcast whose package
 * is the market starts the market's splash activity with this game's ids as extras. vid is unboxed
 * whenever appId is set, so setVid has to be called along with setAppId.
 */
package com.calnovex.vmousesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for PACKAGE_ADDED while a game screen is started. Once the update check has handed
 * in this game's ids and the market app is installed, it opens the market on this game.
 */
public final class InstallReceiver extends BroadcastReceiver {
	private Integer appId;
	private Integer vid;

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public void setVid(Integer vid) {
		this.vid = vid;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getSchemeSpecificPart of a "package:" data URI is the bare package name.
		if (appId == null || !"com.cyrador.tv".equals(intent.getData().getSchemeSpecificPart())) {
			return;
		}
		Intent market = new Intent(Intent.ACTION_MAIN);
		market.addCategory(Intent.CATEGORY_LAUNCHER);
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		market.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		market.setComponent(new ComponentName("com.cyrador.tv", "com.cyrador.tv.activity.SplashActivity"));
		market.putExtra("gameId", appId.intValue());
		market.putExtra("gameVId", vid.intValue());
		context.startActivity(market);
	}
}
