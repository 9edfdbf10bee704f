/*
 * Full-screen ad. onCreate loads the image from the adpath extra and reads the ad, app and app
 * version ids, and later outcomes are posted to AdvertisingHandler as message 1 or 2. openAdTarget
 * posts 1 at once when there is no target app; otherwise it counts the ad display for adId and
 * fetches the target app's MediaItem through AdvertisingResponseListener.
 */
package com.cyrador.tv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.download.ImageLoader;
import com.cyrador.tv.download.MediaDataFacade;

public class AdvertisingActivity extends AbstractActivity {
	int adId;
	ImageView adImage;
	ViewGroup loadingView;
	/**
	 * -1 means no target app; it is also the value used when the extra is missing.
	 */
	int appId=-1;
	int appVid=-1;
	@SuppressLint("HandlerLeak")
	Handler handler=new AdvertisingHandler(AdvertisingActivity.this);

	/**
	 * 无目标应用时直接结束广告，否则上报展示次数并加载目标应用
	 */
	static void openAdTarget(AdvertisingActivity activity) {
		if (activity.appId == -1) {
			activity.handler.sendEmptyMessage(1);
		} else {
			MediaDataFacade facade = MediaDataFacade.getInstance();
			facade.dataManager.splashCount(activity.adId);
			MediaDataFacade.getInstance().getMediaItem(activity.appId, activity.appVid,
					new AdvertisingResponseListener(activity, activity.self));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.verbose("dispatchKeyEvent");
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertising);
		adImage=(ImageView)findViewById(R.id.advertising_img);
		adImage.setBackgroundResource(R.drawable.cyrador_main_activity_bg);
		loadingView=(ViewGroup)findViewById(R.id.loading);
		Intent activityIntent=getIntent();
		String imgUrl=activityIntent.getStringExtra("adpath");
		AdvertisingImageCallback callback = new AdvertisingImageCallback(this);
		// AdvertisingImageCallback receives the image load result together with this activity.
		ImageLoader.getInstance().display(imgUrl, adImage,callback);
		adId=activityIntent.getIntExtra("adId", -1);
		appId=activityIntent.getIntExtra("appId",-1);
		appVid=activityIntent.getIntExtra("appVid",-1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// KEYCODE_UNKNOWN is ignored. Center and enter post 2 and every other key, back included,
		// posts 1. True is returned for every code, so no key falls through to the default
		// handling.
		if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
			Logger.verbose("on key down keyCode: " + keyCode);
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:		
					Logger.verbose("on key back");
					handler.sendEmptyMessage(2);
					break;
				default:
					Logger.verbose("on key down");
					handler.sendEmptyMessage(1);
					break;
			}
		}
		return true;
	}
}
