/*
 * Shows the installed version name in bold with an asset font and hides the title bar logo. Back
 * and the left key both finish the activity with the slide-to-right animation.
 */
package com.cyrador.tv.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyrador.tv.R;
import com.cyrador.tv.download.MediaDataFacade;
import com.cyrador.tv.fragment.TitleFragment;

/**
 * Tells the user that the installed version needs no update.
 *
 */
public class GameNoUpdateActivity extends AbstractActivity {

	@Override
	public void onBackPressed() {
		finish();
		self.overridePendingTransition(R.anim.slide_to_right_from_width,
				R.anim.slide_to_right_from_0);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.settings_no_update);
		TextView describeTextView = (TextView) findViewById(R.id.no_update_describe);
		// The version name comes from the data manager, not from the intent.
		String versionName = MediaDataFacade.getInstance().dataManager.getVersionName();
		describeTextView.setText(getResources().getString(
				R.string.check_noupdate_describe, versionName));
		Typeface mtypeface = Typeface.createFromAsset(getAssets(),
				"fonts/one.ttf");
		describeTextView.setTypeface(mtypeface, Typeface.BOLD);
		((TitleFragment) getFragmentManager()
				.findFragmentById(R.id.title_bar)).hideGameLogo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Left acts like back here; every other key goes to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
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
