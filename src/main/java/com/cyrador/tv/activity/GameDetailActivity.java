/*
 * Shows one game's details on a TV screen and lets the user download, pause, cancel, install, open
 * or remove it. onCreate binds the views, starts the loading animation, asks the selected
 * MediaItem for its details through detailsCallback, and registers downloadListener with the
 * shared DownloadQueue. When the details arrive, showDetails fills the views and calls
 * updateState. updateState maps an item state to button labels, the mask, the progress ring, the
 * item's own state and the per-app state map. D-pad keys move focus among the three buttons or
 * enlarge the screenshot gallery, and restoreGallery shrinks the gallery back.
 */
package com.cyrador.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnovex.vmousesdk.mouse.device.InputDeviceMonitor;
import com.calnovex.vmousesdk.util.DeviceUtils;
import com.cyrador.core.callback.ResponseListener;
import com.cyrador.core.data.MediaDetails;
import com.cyrador.core.data.MediaItem;
import com.cyrador.core.data.impl.TopicItem;
import com.cyrador.core.log.Logger;
import com.cyrador.tv.R;
import com.cyrador.tv.CyraDorApplication;
import com.cyrador.tv.adapter.ShortcutAdapter;
import com.cyrador.tv.animation.AnimationQueue;
import com.cyrador.tv.animation.AnimationSequence;
import com.cyrador.tv.animation.ObjectAnimatorBuilder;
import com.cyrador.tv.animation.PropertyValues;
import com.cyrador.tv.download.DownloadQueue;
import com.cyrador.tv.download.GameItemRegistry;
import com.cyrador.tv.download.ImageLoader;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.fragment.TitleFragment;
import com.cyrador.tv.animation2.DownloadAdapter;
import com.cyrador.tv.util.ActivityNavigator;
import com.cyrador.tv.util.AppFileUtils;
import com.cyrador.tv.util.DialogUtil;
import com.cyrador.tv.widget.DownloadState;
import com.cyrador.tv.widget.Gallery;
import com.cyrador.tv.widget.LightingImageView;
import com.cyrador.tv.widget.RoundProgressBar;
import com.cyrador.tv.widget.TipsDialog;
import com.cyrador.tv.widget.TipsLoadingView;

import java.util.List;

/**
 * 游戏详情界面
 */
public class GameDetailActivity extends AbstractActivity {

	/** 游戏图标 */
	LightingImageView gameImage;
	/** 游戏蒙版 */
	private ImageView gameMask;
	/** 下载进度 */
	RoundProgressBar progressBar;
	/** 游戏数据对象 */
	MediaItem mediaItem;
	/** 游戏截图列表 */
	Gallery gallery;
	/** 游戏截图Adapter */
	ShortcutAdapter adapter;
	/** 游戏截图地址列表 */
	List screenshots;
	/** 游戏信息布局 */
	RelativeLayout infoLayout;
	/** 游戏名称 */
	TextView nameText;
	/** 游戏评星 */
	RatingBar ratingBar;
	/** 分类 */
	TextView classifyText;
	/** 尺寸 */
	TextView spaceText;
	/** 语言 */
	TextView languageText;
	/** 下载次数 */
	TextView downloadTimeText;
	/**游戏版本*/
	TextView versionText;
	/** 游戏介绍 */
	TextView describeText;
	/** 操作说明 */
	TextView operationText;
	/** 操作按钮布局 */
	LinearLayout operationLayout;
	/** 主操作按钮 */
	Button primaryButton;
	/** 次操作按钮 */
	private Button secondaryButton;
	/** 所属专题 **/
	Button topicButton;
	/** 手柄布局 */
	LinearLayout handlerLayout;
	/** 遥控器布局 */
	LinearLayout remoteLayout;
	/** 下载相关类 */
	GameItemRegistry gameRegistry;
	/** 本地缓存的状态 */
	private SparseIntArray stateByAppId;
	/** 加载动画布局 */
	TipsLoadingView loadingView;
	/** 是否从游戏界面跳转过来的 */
	private boolean fromMainActivity;
	/** 本次专题标识 */
	String topicId;
	/** 游戏介绍gallery数据父布局 */
	FrameLayout galleryContainer;

	/**
	 * Added to the DownloadQueue at the end of onCreate and removed again in onDestroy, so it only
	 * receives download events while this activity exists.
	 */
	private DownloadAdapter downloadListener = new GameDownloadListener(this);

	// *********************************** 操作回调相关 **************************************
	private View.OnClickListener clickListener = new OperateClickListener(this);
	/**
	 * Each details load, from onCreate and from every onNetworkAvailable, reports through this
	 * same callback object.
	 */
	private ResponseListener detailsCallback = new MediaDetailsCallback(this);

	// **************************************** 公共逻辑部份 ********************************

	/**
	 * 更新按钮和蒙版
	 * 
	 * @param status
	 *            按钮状态
	 */
	void updateState(int status) {
		// Each branch updates the views first, then writes the same state into mediaItem and
		// stateByAppId so the two agree; a status matching no case changes nothing.
		switch (status) {
		// 下载中
		case MediaItem.STATE_DOWNLOADING:
			progressBar.setState(DownloadState.DOWNLOADING);
			updateMask(MediaItem.STATE_DOWNLOADING);
			primaryButton.setText("暂停");
			secondaryButton.setText("取消");
			// Only the downloading and paused branches also push the item to MediaDataFacade.
			mediaItem.setState(MediaItem.STATE_DOWNLOADING);
			stateByAppId.put(mediaItem.getAppId(), MediaItem.STATE_DOWNLOADING);
			secondaryButton.setVisibility(View.VISIBLE);
			// 更新数据缓存
			MediaDataFacade.getInstance().updateMediaItem(mediaItem);
			break;
		// 暂停
		case MediaItem.STATE_PAUSE:
			// Pause leaves the mask and the ring's running state as they were; showDetails
			// compensates when a paused item is first shown.
			progressBar.setState(DownloadState.PASUE);
			primaryButton.setText("继续");
			secondaryButton.setText("取消");
			mediaItem.setState(MediaItem.STATE_PAUSE);
			stateByAppId.put(mediaItem.getAppId(), MediaItem.STATE_PAUSE);
			secondaryButton.setVisibility(View.VISIBLE);
			// 更新数据缓存
			MediaDataFacade.getInstance().updateMediaItem(mediaItem);
			break;
		// 等待下载
		case MediaItem.STATE_CANCEL:
			// The queued state runs the ring in INQUEUE mode and leaves a single visible button,
			// whose label becomes "取消".
			progressBar.start();
			progressBar.setState(DownloadState.INQUEUE);
			updateMask(MediaItem.STATE_DOWNLOADING);
			primaryButton.setText("取消");
			secondaryButton.setVisibility(View.INVISIBLE);
			mediaItem.setState(MediaItem.STATE_CANCEL);
			stateByAppId.put(mediaItem.getAppId(), MediaItem.STATE_CANCEL);
			break;
		// 下载完成；未安装
		case MediaItem.STATE_DOWNLOADED:
			updateMask(MediaItem.STATE_NONE);
			primaryButton.setText("安装");
			secondaryButton.setText("删除");
			mediaItem.setState(MediaItem.STATE_DOWNLOADED);
			stateByAppId.put(mediaItem.getAppId(), MediaItem.STATE_DOWNLOADED);
			secondaryButton.setVisibility(View.VISIBLE);
			break;
		// 已安装
		case MediaItem.STATE_INSTALL:
			updateMask(MediaItem.STATE_NONE);
			primaryButton.setText("打开");
			secondaryButton.setText("卸载");
			mediaItem.setState(MediaItem.STATE_INSTALL);
			stateByAppId.put(mediaItem.getAppId(), MediaItem.STATE_INSTALL);
			secondaryButton.setVisibility(View.VISIBLE);
			break;
		// 可下载
		case MediaItem.STATE_NONE:
		// STATE_UNINSTALL shares this branch and is stored as STATE_NONE, so after an uninstall
		// the cache reads as plainly downloadable.
		case MediaItem.STATE_UNINSTALL:
			progressBar.stop();
			updateMask(MediaItem.STATE_NONE);
			primaryButton.setText("下载");
			secondaryButton.setVisibility(View.INVISIBLE);
			mediaItem.setState(MediaItem.STATE_NONE);
			stateByAppId.put(mediaItem.getAppId(), MediaItem.STATE_NONE);
			// The secondary button has just been hidden and may have held focus, so focus moves
			// back to the primary button.
			primaryButton.requestFocus();
			break;
		// 下载失败
		case MediaItem.STATE_FAILURE:
			progressBar.start();
			progressBar.setState(DownloadState.FAILURE);
			updateMask(MediaItem.STATE_DOWNLOADING);
			primaryButton.setText("重新下载");
			secondaryButton.setVisibility(View.VISIBLE);
			secondaryButton.setText("取消");
			mediaItem.setState(MediaItem.STATE_FAILURE);
			stateByAppId.put(mediaItem.getAppId(), MediaItem.STATE_FAILURE);
			break;
		}
	}

	/**
	 * 更新蒙版：1 显示下载中蒙版，6 清除蒙版
	 */
	void updateMask(int status) {
		// A null bitmap clears the mask; any status other than these two leaves the current mask
		// in place.
		switch (status) {
		case MediaItem.STATE_DOWNLOADING:
			gameMask.setImageResource(R.drawable.game_selected_downloading_focus);
			break;
		case MediaItem.STATE_NONE:
			gameMask.setImageBitmap(null);
			break;
		}
	}

	/**
	 * 显示游戏详情
	 */
	void showDetails(MediaDetails details) {
		operationLayout.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.VISIBLE);
		// Detail values are read by fixed index; string fields are cast, while size, count,
		// language and version are concatenated, so any value type prints.
		nameText.setText((String) details.getDetail(3));
		classifyText.setText((String) details.getDetail(8));
		String topic = (String) details.getDetail(20);
		// The topic is compared with the literal text "null", so that value keeps topicButton at
		// its layout visibility and topicId unset.
		if (!"null".equals(topic)) {
			topicId = topic;
			String topicName = (String) details.getDetail(21);
			topicButton.setVisibility(View.VISIBLE);
			topicButton.setText(getString(R.string.belondtotopic, topicName));
		}
		spaceText.setText("    |    " + details.getDetail(13));
		downloadTimeText.setText("    |    " + details.getDetail(11) + "次下载");
		languageText.setText("    |    " + details.getDetail(10));
		versionText.setText("    |    版本V" + details.getDetail(5));
		describeText.setText("游戏简介：" + details.getDetail(16));
		String operation = (String) details.getDetail(22);
		// The operation text follows the same literal "null" rule and stays hidden in that case.
		if (!"null".equals(operation)) {
			operationText.setVisibility(View.VISIBLE);
			operationText.setText("操作说明：" + operation);
		}
		// The rating detail must be an Integer; it is used directly as the bar's progress.
		ratingBar.setProgress(((Integer) details.getDetail(18)).intValue());
		// 操控方式，可能同时包含手柄和遥控器
		String control = (String) details.getDetail(9);
		// Only the first two space-separated words are checked; for example "遥控器 手柄" shows both
		// the handler and remote layouts. The layouts are only ever made visible here, never
		// hidden.
		if (control.contains(" ")) {
			String[] controls = control.split(" ", -1);
			if (controls[0].equals("手柄") || controls[1].equals("手柄")) {
				handlerLayout.setVisibility(View.VISIBLE);
			}
			if (controls[0].equals("遥控器") || controls[1].equals("遥控器")) {
				remoteLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (control.equals("手柄")) {
				handlerLayout.setVisibility(View.VISIBLE);
			}
			if (control.equals("遥控器")) {
				remoteLayout.setVisibility(View.VISIBLE);
			}
		}
		// The icon loads through ImageLoader with this activity's callback object.
		ImageLoader.getInstance().display((String) details.getDetail(6), gameImage, new GameDetailImageCallback(this));
		screenshots = (List) details.getDetail(15);
		// A new adapter is built on every call, so a reload replaces the screenshots instead of
		// adding to them.
		adapter = new ShortcutAdapter(this, screenshots);
		gallery.setAdapter(adapter);
		gallery.setOnKeyDownListener(new GameDetailBackListener(this));
		// The button state comes from the item's stored state, not from the details.
		int state = mediaItem.getState();
		updateState(state);
		// Case 2 of updateState leaves the mask and ring untouched, so on first display a paused
		// item needs the downloading mask and a started ring here.
		if (state == MediaItem.STATE_PAUSE) {
			updateMask(MediaItem.STATE_DOWNLOADING);
			progressBar.start();
		}
		// Focus ends on the primary button, so D-pad navigation always starts from there after
		// loading.
		primaryButton.requestFocus();
	}

	/**
	 * 跳转到所属专题
	 */
	void openTopic(TopicItem topic) {
		// The topic is passed through the application-wide selection state, and navigate is given
		// null instead of any extras.
		CyraDorApplication.getInstance().getSelectionState().selectedTopic = topic;
		ActivityNavigator.navigate(self, TopicActivity.class, null);
	}

	/**
	 * 开始下载，空间不足时提示并返回false
	 */
	boolean startDownload(MediaItem item) {
		// Sizes are converted to whole megabytes by integer division, so fractions are dropped.
		DownloadQueue queue = DownloadQueue.getInstance();
		long pendingMb = queue.getTotalApkSize() / 1048576L;
		long availableMb = AppFileUtils.getAvailableStorage() / 1048576L;
		boolean started;
		// 预留安装包两倍大小再加200M
		if (pendingMb + (item.getApkByteSize() / 1048576 * 2 + 200) > availableMb) {
			DialogUtil.showConfirmDialog(self, R.layout.dialog_layout, R.string.lack_of_space, R.string.space_manage,
					R.string.drop_download, new UninstallListLauncher(this), null);
			started = false;
		} else {
			String operation = item.getOperation();
			// The tips dialog appears when the operation text exists and does not mention "遥控器"; a
			// null operation shows no dialog.
			if (operation != null && !operation.contains("遥控器")) {
				new TipsDialog(self, R.layout.adapter_tips_1).show();
			}
			// The item is queued first, then recorded in the registry; neither happens when space
			// is short.
			queue.startDownload(item);
			gameRegistry.add(item);
			started = true;
		}
		return started;
	}

	void stopLoading() {
		loadingView.hideTips();
	}

	void showLoadFailed() {
		loadingView.showFailure();
	}

	/**
	 * 截图gallery恢复原始位置和大小
	 */
	void restoreGallery() {
		// Reverses the DPAD_DOWN enlargement: the background goes back to transparent, translation
		// to 0 and scale to 1 over 300 ms, through the shared AnimationQueue rather than started
		// directly.
		galleryContainer.setBackgroundResource(R.drawable.transparent);
		PropertyValues values1 = PropertyValues.ofFloat("translationX", 0.0f);
		PropertyValues values2 = PropertyValues.ofFloat("translationY", 0.0f);
		PropertyValues values3 = PropertyValues.ofFloat("scaleX", 1.0f);
		PropertyValues values4 = PropertyValues.ofFloat("scaleY", 1.0f);
		AnimationSequence sequence = new AnimationSequence();
		ObjectAnimatorBuilder builder = ObjectAnimatorBuilder.of(gallery, values1, values2, values3, values4);
		builder.setDuration(300);
		sequence.add(builder);
		AnimationQueue.getInstance().enqueue(sequence);
		gallery.collapse();
	}

	private void loadDetails() {
		CyraDorApplication	app =	CyraDorApplication.getInstance();
		// Relies on selectedItem already being set; onCreate writes the saved item there before
		// calling this, so it also works after the activity is recreated.
		mediaItem = app.getSelectionState().selectedItem;
		mediaItem.getDetails(CyraDorApplication.getInstance().getCore(), detailsCallback);

	}

	// ********************************* 生命周期相关 **********************************

	@Override
	protected final void onNetworkAvailable() {
		// Reloads the details when the network comes back; the results are delivered through
		// detailsCallback, the same as the first load.
		loadDetails();
	}

	@Override
	protected final void onPackageChanged(MediaItem mediaItem, String action) {
		// Reacts only when the broadcast's appId matches the item shown here; "added" moves it to
		// installed and "removed" back to downloadable, each also setting the icon status.
		if (mediaItem != null&& this.mediaItem!=null&& this.mediaItem.getAppId() == mediaItem.getAppId()) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				updateState(MediaItem.STATE_INSTALL);
				gameImage.setStatus(1);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				updateState(MediaItem.STATE_NONE);
				gameImage.setStatus(0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// Defaults to true when the extra is missing, so the back key then only finishes.
		fromMainActivity = getIntent().getBooleanExtra("fromMainActivity", true);
		// Saved state overrides the item and the flag, and the item is written back into the
		// selection state before loadDetails reads it.
		if (savedInstanceState != null) {
			Logger.verbose("restore form save instance state");
			mediaItem = savedInstanceState.getParcelable("item");
			CyraDorApplication.getInstance().getSelectionState().selectedItem=mediaItem;
			fromMainActivity = savedInstanceState.getBoolean("fromMainActivity");
		}
		gameRegistry = GameItemRegistry.getInstance();
		// Taken from the base activity's key map, so the states updateState writes are stored
		// there.
		stateByAppId = self.getKeyMap();

		gameImage = (LightingImageView) findViewById(R.id.game_img);
		gameMask = (ImageView) findViewById(R.id.game_mask);
		progressBar = (RoundProgressBar) findViewById(R.id.game_progressbar);
		gallery = (Gallery) findViewById(R.id.listView);
		infoLayout = (RelativeLayout) findViewById(R.id.game_info);
		nameText = (TextView) findViewById(R.id.game_name);
		ratingBar = (RatingBar) findViewById(R.id.game_rating);
		classifyText = (TextView) findViewById(R.id.game_classify);
		spaceText = (TextView) findViewById(R.id.game_space);
		languageText = (TextView) findViewById(R.id.game_language);
		downloadTimeText = (TextView) findViewById(R.id.game_downloadtime);
		versionText = (TextView) findViewById(R.id.game_version);
		galleryContainer = (FrameLayout) findViewById(R.id.listView_ly);
		describeText = (TextView) findViewById(R.id.game_describe);
		operationText = (TextView) findViewById(R.id.game_operDesc);
		operationLayout = (LinearLayout) findViewById(R.id.op_ly);
		primaryButton = (Button) findViewById(R.id.operate_one);
		secondaryButton = (Button) findViewById(R.id.operate_two);
		topicButton= (Button) findViewById(R.id.belonged_to_topic);
		handlerLayout = (LinearLayout) findViewById(R.id.op_handler);
		remoteLayout = (LinearLayout) findViewById(R.id.op_remote);
		loadingView = (TipsLoadingView) findViewById(R.id.loading_container_id);// 加载动画布局
		// One listener serves all three buttons.
		primaryButton.setOnClickListener(clickListener);
		secondaryButton.setOnClickListener(clickListener);
		topicButton.setOnClickListener(clickListener);
		TitleFragment titleBar = (TitleFragment) getFragmentManager().findFragmentById(R.id.title_bar);
		titleBar.showGameLogo();
		// The loading animation starts before the request; stopLoading hides it and showLoadFailed
		// swaps it for the failure view.
		loadingView.showLoading();// 启动加载动画
		loadDetails();
		// The download listener is added only after every view is bound.
		DownloadQueue.getInstance().addListener(downloadListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed only when self is non-null.
		if (self != null) {
			if (downloadListener != null)
				DownloadQueue.getInstance().removeListener(downloadListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The device details are collected only when verbose logging is on.
		if (Logger.verboseEnabled || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
			String strEvent = null == event ? "event is null" : event.toString();
			int deviceId = null == event || null == event.getDevice() ? -1 : event.getDevice().getId();
			String clientId = DeviceUtils.getDeviceId();
			String boxName = DeviceUtils.getDeviceName();
			String[] arrayInfo = InputDeviceMonitor.getInstance().getDeviceInfo(deviceId);
			// null for a device the monitor can't find
			if (arrayInfo == null) {
				arrayInfo = new String[3];
			}
			String vendor = arrayInfo[0];
			String product = arrayInfo[1];
			String version = arrayInfo[2];
			strEvent = new StringBuilder(strEvent).append("\n deviceId = " + deviceId).append("\n clientId = " + clientId)
					.append("\n boxName = " + boxName).append("\n vendor = " + vendor).append("\n product = " + product)
					.append("\n version = " + version).toString();
			Logger.verbose(strEvent);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:// 游戏详情界面fragment截图gallery获得焦点
			// Acts only while one of the three buttons has focus: it moves the gallery right by
			// 100dp and up by 200dp and scales it to 1.3 over 300 ms, which restoreGallery undoes.
			if (primaryButton.isFocused() || secondaryButton.isFocused() ||topicButton.isFocused()) {
				Logger.verbose("gallery, list focus");
				galleryContainer.setBackgroundResource(R.drawable.dialog_bg);
				PropertyValues values1 = PropertyValues.ofFloat("translationX", getResources().getDimensionPixelOffset(R.dimen.dp_100));
				PropertyValues values2 = PropertyValues.ofFloat("translationY", -getResources().getDimensionPixelOffset(R.dimen.dp_200));
				PropertyValues values3 = PropertyValues.ofFloat("scaleX", 1.3f);
				PropertyValues values4 = PropertyValues.ofFloat("scaleY", 1.3f);
				AnimationSequence sequence = new AnimationSequence();
				ObjectAnimatorBuilder builder = ObjectAnimatorBuilder.of(gallery, values1, values2, values3, values4);
				builder.setDuration(300);
				sequence.add(builder);
				AnimationQueue.getInstance().enqueue(sequence);
				gallery.requestFocus();
				gallery.expand();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:// 游戏详情界面fragment操作按钮焦点转移
			// Focus order is primary, secondary, topic, and an invisible secondary button is
			// skipped. Left and right always return true, so the default focus search never runs.
			if (topicButton.isFocused()&&secondaryButton.getVisibility()==View.VISIBLE) {
				Logger.verbose("gallery, operate two focus");
				secondaryButton.requestFocus();
			} else if (secondaryButton.isFocused() || topicButton.isFocused()&&secondaryButton.getVisibility()!=View.VISIBLE ) {
				primaryButton.requestFocus();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:// 游戏详情界面fragment操作按钮焦点转移
			if (primaryButton.isFocused()&&secondaryButton.getVisibility()==View.VISIBLE) {
				secondaryButton.requestFocus();
			} else if (secondaryButton.isFocused() || primaryButton.isFocused()&&secondaryButton.getVisibility()!=View.VISIBLE ) {
				topicButton.requestFocus();
			}
			return true;
		case KeyEvent.KEYCODE_BACK:// 返回
			Logger.verbose("gallery, activity on key back");
			// When the page was not opened from the main game list, the list is opened before
			// finishing, so back returns there.
			if (!fromMainActivity) {// 非游戏列表界面进入的需要跳转回去
				ActivityNavigator.navigate(self, GameMainActivity.class, null);
			}
			finish();
			// The slide transition is set right after finish so that it applies to this exit.
			self.overridePendingTransition(R.anim.slide_to_right_from_width, R.anim.slide_to_right_from_0);// 添加动画效果
			return true;
		}

		// All other keys, including DPAD_DOWN with no button focused, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.f.b("DetailPage");
		com.b.a.f.a(this);	
		
		// StatService pause and resume calls are paired across onPause and onResume.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.f.a("DetailPage");
		com.b.a.f.b(this);
		
		StatService.onResume(this);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.verbose("on save intance state");
		// These two values are exactly what onCreate reads back from savedInstanceState.
		outState.putParcelable("item", mediaItem);
		outState.putBoolean("fromMainActivity", fromMainActivity);
	}
}
