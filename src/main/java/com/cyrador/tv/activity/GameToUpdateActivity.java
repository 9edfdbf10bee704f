/*
 * Offers an update described by the AppInfo in the "version" extra, with update and decline
 * buttons. Clicking update compares the offered versionCode with the version of the APK already
 * saved locally, then either starts a download that replaces the buttons with a progress view or
 * installs the local file. The static hideDownloadProgress helper lets outside code bring the
 * buttons back, and downloadCallback is bound to this activity. Back, or left while the update
 * button has focus, leaves with a slide animation, while declining fades out.
 */
package com.cyrador.tv.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyrador.core.data.impl.AppInfo;
import com.cyrador.core.util.VersionUtils;
import com.cyrador.tv.R;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.util.AppFileUtils;

import java.io.File;

/**
* Offers an update of the application. If the locally downloaded APK
* is older than the offered version, the new APK is downloaded,
* otherwise the local APK is installed.
*
*/
public class GameToUpdateActivity extends AbstractActivity implements
		View.OnClickListener {

	private LinearLayout showUpdateButtonLayout;
	private LinearLayout processLayout;
	ProgressBar processBar;
	TextView processText;
	private AppInfo appInfo;
	private Button updateButton;
	private Button notUpdateButton;

	/**
	 * Created together with the activity and handed to every download started from onClick.
	 */
	private RequestCallBack downloadCallback = new GameToUpdateDownloadCallback(this);

	/**
	 * show the update buttons again instead of the download progress.
	 */
	static void hideDownloadProgress(GameToUpdateActivity activity) {
		// Passes false, which brings the buttons back and hides the progress layout.
		activity.showDownloadProgress(false);
	}

	private void showDownloadProgress(boolean checkStatus) {
		// true hides the buttons and shows the progress layout with its text set to 0; false does
		// the reverse and leaves the text as it was.
		if (checkStatus) {
			showUpdateButtonLayout.setVisibility(View.GONE);
			processLayout.setVisibility(View.VISIBLE);
			String downloadSchedule = getResources().getString(
					R.string.download_process_text, 0);
			processText.setText(downloadSchedule);

		} else {
			showUpdateButtonLayout.setVisibility(View.VISIBLE);
			processLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		self.overridePendingTransition(R.anim.slide_to_right_from_width,
				R.anim.slide_to_right_from_0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.to_update:
			// The saved APK path comes from the data manager, and its version code is read from
			// that file.
			String localApkPath = MediaDataFacade.getInstance().dataManager.getDownloadApkFilePath();
			int localApkVersion = VersionUtils.getApkVersionCode(this, localApkPath);
			// For example, an offered versionCode of 12 against a local APK of 10 starts a
			// download, while a local APK of 12 or higher is installed directly.
			if (appInfo.versionCode > localApkVersion) {
				showDownloadProgress(true);
				// Downloads appInfo.fileUrl to the fixed relative path
				// "/temp/GameMarket_release.apk", reporting through downloadCallback.
				MediaDataFacade.getInstance().dataManager.downloadFile(
						"/temp/GameMarket_release.apk", appInfo.fileUrl, downloadCallback);
			}else{
				AppFileUtils.installApk(this,new File(localApkPath));
			}

			break;
		case R.id.not_update:
			finish();
			// Declining fades out, unlike the slide used by back and left.
			overridePendingTransition(0, R.anim.activity_fade_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_to_update);
		Bundle bundle = getIntent().getExtras();
		appInfo = ((AppInfo) bundle.get("version"));
		((TextView) findViewById(R.id.main_update_subtitle))
				.setText(getResources().getString(R.string.main_update_subtitle,
						this.appInfo.versionName));
		((TextView) findViewById(R.id.main_update_content)).setText(
				this.appInfo.description);
		showUpdateButtonLayout = (LinearLayout) findViewById(R.id.show_update_button);
		processLayout = (LinearLayout) findViewById(R.id.show_update_process);
		processBar = (ProgressBar) findViewById(R.id.update_processbar);
		processText = (TextView) findViewById(R.id.update_process_text);
		updateButton = (Button) findViewById(R.id.to_update);
		notUpdateButton = (Button) findViewById(R.id.not_update);
		updateButton.setOnClickListener(this);
		notUpdateButton.setOnClickListener(this);
		Typeface localTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/one.ttf");
		notUpdateButton.setTypeface(localTypeface);
		updateButton.setTypeface(localTypeface);
		processText.setTypeface(localTypeface);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Left leaves only while the update button has focus; in every other case it goes to
		// super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				&& (updateButton.isFocused())) {
			finish();
			self.overridePendingTransition(R.anim.slide_to_right_from_width,
					R.anim.slide_to_right_from_0);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

}
