/*
 * Shows the exit layout, where back closes only this activity and exit calls the inherited
 * exitApp.
 */
package com.cyrador.tv.activity;

import android.os.Bundle;
import android.view.View;

import com.cyrador.tv.R;

/**
 * Exit app.
 *
 */
public class ExitAppActivity extends AbstractActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_exit_app);
	}

	public void back(View view) {
		finish();
	}
	
	public void exit(View view) {
		exitApp();
	}
}
