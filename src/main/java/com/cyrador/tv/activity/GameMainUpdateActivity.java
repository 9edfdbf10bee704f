/*
 * Shows an update offer built from the intent extras: the AppInfo under "version" supplies the
 * version name and description, and "update_apk_path" gives the APK that the update button
 * installs. notUpdate simply finishes. The progress views are looked up but not driven by the code
 * here; downloadCallback is bound to this activity when it is constructed.
 */
package com.cyrador.tv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyrador.core.data.impl.AppInfo;
import com.cyrador.tv.R;
import com.cyrador.tv.util.AppFileUtils;

import java.io.File;

/**
 * asks the user to install an update of the application.
 *
 */
public class GameMainUpdateActivity extends AbstractActivity {

	private RequestCallBack downloadCallback = new GameMainDownloadCallback(
			this);

	private AppInfo appInfo;
	private String apkPath;


	private LinearLayout progressLayout;
	TextView processText;
	ProgressBar processBar;
	private LinearLayout chooseLayout;

	public void notUpdate(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);

		// getExtras returns null for an intent without extras, and this line would then throw;
		// both keys are needed for the rest of onCreate.
		Bundle bundle = getIntent().getExtras();
		this.appInfo = ((AppInfo) bundle.get("version"));
		this.apkPath = ((String) bundle.get("update_apk_path"));
		((TextView) findViewById(R.id.main_update_subtitle))
				.setText(getResources().getString(R.string.main_update_subtitle,
						this.appInfo.versionName));

		((TextView) findViewById(R.id.main_update_content))
				.setText(this.appInfo.description);
		progressLayout = (LinearLayout) findViewById(R.id.main_progress_ly);
		chooseLayout = (LinearLayout) findViewById(R.id.main_choose_ly);
		processText = (TextView) findViewById(R.id.main_update_process_text);
		processBar = (ProgressBar) findViewById(R.id.main_update_processbar);

	}

	public void update(View view) {
		// Installs the APK at the path from the extras with no version check.
		AppFileUtils.installApk(this, new File(this.apkPath));
	}

}
