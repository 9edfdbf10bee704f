/*
 * Shows a loading view and asks MediaDataFacade for the latest version on this build's channel,
 * handing the local version code to UpdateCheckListener.
 */
package com.cyrador.tv.activity;

import android.os.Bundle;
import android.view.View;

import com.cyrador.tv.R;
import com.cyrador.tv.util.SystemInfo;
import com.cyrador.tv.widget.TipsLoadingView;

public class GameCheckUpdateActivity extends AbstractActivity {
	TipsLoadingView loadingView;

	/**
	 * INVISIBLE hides the view but keeps its space in the layout.
	 */
	static void hideLoadingView(GameCheckUpdateActivity activity) {
		if (activity.loadingView != null) {
			activity.loadingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_check_update);
		loadingView=(TipsLoadingView)findViewById(R.id.loading);
		loadingView.startLayoutAnimation();
		int versionCode=getCacheManager().dataManager.getVersionCode();
		String channelName=SystemInfo.getChannelName(this);
		getCacheManager().getLastVersion
			(new UpdateCheckListener(this,versionCode),channelName);
	}
}
