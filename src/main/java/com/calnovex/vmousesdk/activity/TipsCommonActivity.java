/*
 * Builds a full-screen tips screen with a background, a top image handed with two bitmaps to
 * TipsImageHandler, and a row of enter-game, end-game and more-games buttons whose clicks and
 * focus changes go to listener objects that receive this activity. The static createDownloadView
 * and updateProgress share the activity's view fields. createDownloadView must run first, because
 * it creates contentLayout, progressBar, statusText and their layout params. updateProgress then
 * resizes the bar and rewrites the text from a DownloadProgress. Sizes and margins are design
 * pixels multiplied by VMouseController.instance.scaleX, and every key event is rewritten by
 * KeyEventAdapter before normal dispatch.
 */
package com.calnovex.vmousesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import com.calnovex.vmousesdk.download.DownloadProgress;
import com.calnovex.vmousesdk.input.KeyEventAdapter;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.AssetUtils;

public class TipsCommonActivity extends Activity {
	AlertDialog dialog;
	Handler handler;
	private final int stateIdle = 0;
	private final int stateReady = 1;
	/**
	 * What the handler receives 500 ms after onCreate sets the layout.
	 */
	private final int messageStart = 3;
	private final int progressIntervalMs = 1000;
	TextView progressBar;
	TextView statusText;
	RelativeLayout.LayoutParams progressParams;
	RelativeLayout.LayoutParams statusParams;
	RelativeLayout contentLayout;
	int progressMaxWidth;
	Resources resources;
	boolean onlyFinishSelf;
	DownloadManager downloadManager;
	/**
	 * View id of the top image, so each button can be laid out BELOW it.
	 */
	private final int topImageId = 6000;
	ImageView topImage;
	Bitmap[] topBitmaps;
	/**
	 * Starts at stateIdle (0); stateReady is 1.
	 */
	int downloadState = stateIdle;

	// Builds the download panel: background image, white progress track,
	// blue progress bar and status text.
	static View createDownloadView(TipsCommonActivity activity, Bitmap bm,
			int width, int height) {
		// Replaces the activity's contentLayout, so earlier progress views are no longer the ones
		// updateProgress changes.
		activity.contentLayout = new RelativeLayout(activity);
		ImageView background = new ImageView(activity);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		background.setImageBitmap(bm);
		RelativeLayout.LayoutParams backgroundParam = new RelativeLayout.LayoutParams(
				width, height);
		activity.contentLayout.addView(background, backgroundParam);

		// Shared by the track and the bar so the blue bar lies over the white track; e.g. a 300 px
		// high bitmap with scaleX 1.5 gives (300 - 82) * 1.5 = 327.
		int barTop = (int) ((bm.getHeight() - 82) * VMouseController.instance.scaleX);
		TextView track = new TextView(activity);
		track.setBackgroundColor(Color.rgb(255, 255, 255));
		RelativeLayout.LayoutParams trackParam = new RelativeLayout.LayoutParams(
				width, (int) (VMouseController.instance.scaleX * 10));
		trackParam.topMargin = barTop;
		activity.contentLayout.addView(track, trackParam);

		activity.progressBar = new TextView(activity);
		activity.progressBar.setBackgroundColor(Color.rgb(0, 200, 251));
		// Starts at zero width; only updateProgress widens it.
		activity.progressParams = new RelativeLayout.LayoutParams(0,
				(int) (VMouseController.instance.scaleX * 10));
		activity.progressParams.topMargin = barTop;
		activity.contentLayout.addView(activity.progressBar,
				activity.progressParams);

		activity.statusText = new TextView(activity);
		activity.statusText.setText("准备下载中......");
		activity.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				25 * VMouseController.instance.scaleX);
		// Reads activity.resources, which onCreate assigns, so this must run after onCreate.
		activity.statusText.setTextColor(activity.resources
				.getColor(android.R.color.white));
		activity.statusParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		activity.statusParams.topMargin = (int) ((bm.getHeight() - 58) * VMouseController.instance.scaleX);
		activity.statusParams.leftMargin = (int) (450 * VMouseController.instance.scaleX);
		activity.contentLayout.addView(activity.statusText,
				activity.statusParams);
		return activity.contentLayout;
	}

	// Resizes the progress bar and shows the downloaded and total size.
	static void updateProgress(TipsCommonActivity activity,
			DownloadProgress progress) {
		// With a zero or negative total, the bar and text keep their last state.
		if (progress.totalBytes > 0L) {
			activity.progressBar.setBackgroundColor(Color.rgb(0, 200, 251));
			// New params each call, e.g. progressMaxWidth 886 and percent 50 gives a width of 443
			// px.
			activity.progressParams = new RelativeLayout.LayoutParams(
					(int) (activity.progressMaxWidth * progress.percent / 100.0),
					(int) (10 * VMouseController.instance.scaleX));
			// The fresh params carry no margin, so the top margin is recomputed with the same -82
			// offset that createDownloadView uses, keeping the bar on the track only if the panel
			// was built from this bitmap.
			Bitmap bm = AssetUtils.loadBitmap(activity, "pics/dialog_bg.png");
			activity.progressParams.topMargin = (int) ((bm.getHeight() - 82) * VMouseController.instance.scaleX);
			activity.contentLayout.updateViewLayout(activity.progressBar,
					activity.progressParams);
			DecimalFormat format = new DecimalFormat("###.0");
			// Units are decimal: 2,500,000 bytes is 2500 KB, which is at least 1000 and so shows
			// as "2.5MB"; 850,000 bytes shows as "850KB".
			long downloadedKb = progress.downloadedBytes / 1000L;
			String downloadedText = downloadedKb < 1000L ? downloadedKb + "KB"
					: format.format(downloadedKb / 1000.0F) + "MB";
			long totalKb = progress.totalBytes / 1000L;
			String totalText = totalKb < 1000L ? totalKb + "KB" : format
					.format(totalKb / 1000.0F) + "MB";
			// The int cast truncates, so 37.9 percent is shown as 37%.
			activity.statusText.setText("正在下载，" + downloadedText + "/"
					+ totalText + ", " + (int) progress.percent + "%");
			activity.contentLayout.updateViewLayout(activity.statusText,
					activity.statusParams);
			Log.v("DownloadTest", "The process = " + progress.percent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any use of VMouseController.instance.scaleX below.
		VMouseController.ensureInstance(this);
		// The no-title feature has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		Bitmap bm = AssetUtils.loadBitmap(this,"pics/bg.jpg");
		relativeLayout.setBackgroundDrawable(new BitmapDrawable(resources, bm));

		// Top image.
		this.topImage = new ImageView(this);
		bm = AssetUtils.loadBitmap(this,"pics/tips_top.png");
		// Index 0 is the image shown at first; both bitmaps go to TipsImageHandler.
		this.topBitmaps = new Bitmap[2];
		this.topBitmaps[0] = bm;
		this.topBitmaps[1] = AssetUtils.loadBitmap(this, "pics/tips_top1.png");
		int itemWidth = (int) (bm.getWidth() * VMouseController.instance.scaleX);
		int itemHeight = (int) (bm.getHeight() * VMouseController.instance.scaleX);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(itemWidth,
				itemHeight);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param.topMargin = (int) (50 * VMouseController.instance.scaleX);
		this.topImage.setImageBitmap(bm);
		this.topImage.setId(this.topImageId);
		relativeLayout.addView(this.topImage, param);

		// Enter game button.
		Button enterGameBtn = new Button(this);
		bm = AssetUtils.loadBitmap(this,"pics/enter_game_nor.png");
		itemWidth = (int) (bm.getWidth() * VMouseController.instance.scaleX);
		itemHeight = (int) (bm.getHeight() * VMouseController.instance.scaleX);
		enterGameBtn.setBackgroundDrawable(new BitmapDrawable(resources, bm));
		enterGameBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * VMouseController.instance.scaleX);
		enterGameBtn.setTextColor(getResources().getColor(
				android.R.color.white));
		enterGameBtn.setText("进入游戏");
		enterGameBtn.setId(6001);
		enterGameBtn.setOnClickListener(new EnterGameClickListener(this));
		enterGameBtn
				.setOnFocusChangeListener(new EnterGameFocusListener(this));
		param = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		// Puts the button row under the top image; the image's id is set before this rule refers
		// to it.
		param.addRule(RelativeLayout.BELOW, this.topImageId);
		param.addRule(RelativeLayout.RIGHT_OF, 6001);
		param.leftMargin = (int) (478 * VMouseController.instance.scaleX);
		param.topMargin = (int) (100 * VMouseController.instance.scaleX);
		relativeLayout.addView(enterGameBtn, param);

		// Exit game button.
		Button exitGameBtn = new Button(this);
		bm = AssetUtils.loadBitmap(this,"pics/end_game_nor.png");
		int exitWidth = (int) (bm.getWidth() * VMouseController.instance.scaleX);
		int exitHeight = (int) (bm.getHeight() * VMouseController.instance.scaleX);
		exitGameBtn.setBackgroundDrawable(new BitmapDrawable(resources, bm));
		exitGameBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * VMouseController.instance.scaleX);
		exitGameBtn.setTextColor(getResources().getColor(
				android.R.color.white));
		exitGameBtn.setText("结束游戏");
		exitGameBtn.setId(6002);
		exitGameBtn.setOnClickListener(new EndGameClickListener(this));
		exitGameBtn.setOnFocusChangeListener(new EndGameFocusListener(this));
		param = new RelativeLayout.LayoutParams(exitWidth, exitHeight);
		param.addRule(RelativeLayout.BELOW, this.topImageId);
		// Places the exit button right of the enter button (id 6001), with leftMargin as the gap.
		param.addRule(RelativeLayout.RIGHT_OF, 6001);
		param.leftMargin = (int) (110 * VMouseController.instance.scaleX);
		param.topMargin = (int) (100 * VMouseController.instance.scaleX);
		relativeLayout.addView(exitGameBtn, param);

		// More games button; sized like the enter game button.
		Button moreGamesBtn = new Button(this);
		bm = AssetUtils.loadBitmap(this,"pics/more_games_nor.png");
		moreGamesBtn.setBackgroundDrawable(new BitmapDrawable(resources, bm));
		moreGamesBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * VMouseController.instance.scaleX);
		moreGamesBtn.setTextColor(getResources().getColor(
				android.R.color.white));
		moreGamesBtn.setText("更多游戏");
		moreGamesBtn
				.setOnFocusChangeListener(new MoreGamesFocusListener(this));
		moreGamesBtn.setOnClickListener(new MoreGamesClickListener(this));
		param = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		param.addRule(RelativeLayout.BELOW, this.topImageId);
		// Places this button right of the exit button (id 6002).
		param.addRule(RelativeLayout.RIGHT_OF, 6002);
		param.leftMargin = (int) (110 * VMouseController.instance.scaleX);
		param.topMargin = (int) (100 * VMouseController.instance.scaleX);
		relativeLayout.addView(moreGamesBtn, param);

		this.setContentView(relativeLayout);

		// Defaults to false when the intent lacks the extra.
		this.onlyFinishSelf = this.getIntent().getBooleanExtra(
				"key_only_finish_self", false);
		this.resources = this.getResources();
		// Full-width size of the bar in pixels; updateProgress scales it by percent / 100.
		this.progressMaxWidth = (int) (886 * VMouseController.instance.scaleX);
		this.handler = new TipsImageHandler(this.topImage, this.topBitmaps);
		this.downloadManager = (DownloadManager) this
				.getSystemService(Context.DOWNLOAD_SERVICE);

		// The start message reaches TipsImageHandler half a second after the layout is set.
		this.handler.sendEmptyMessageDelayed(messageStart, 500);

		KeyEventAdapter.attach(this);

		Log.v("TipsTest", "The class name = " + this.getClass().getName());
	}

	// 按键事件的适配。
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.v("Key_TExt", "ori event = " + event.toString());
		// Passes true to the adapter; the adapted event, not the original, is what the framework
		// dispatches, so focus and click handling see it.
		KeyEvent adapterEvent = KeyEventAdapter.adapt(event, true);
		Log.v("Key_TExt", "adapt event = " + adapterEvent.toString());
		return super.dispatchKeyEvent(adapterEvent);
	}
}
