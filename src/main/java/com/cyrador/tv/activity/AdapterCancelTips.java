/*
 * Dialog-style activity with three buttons. The first closes only this screen, the second also
 * finishes HandleAdapterActivity.activity, and the third first stores true in AppPreferences under
 * JoystickManager's tips key. When opened with the tips extra set to "fromSettings", the third
 * button is hidden.
 */
package com.cyrador.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyrador.tv.R;
import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.download.JoystickManager;

public class AdapterCancelTips extends AbstractActivity implements View.OnClickListener {
	/**弹出tips类型*/
	private String tipsType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adapter_cancel_tips);
		Button topButton=(Button)findViewById(R.id.operate_one);
		View middleButton=findViewById(R.id.operate_two);
		middleButton.setOnClickListener(this);
		Button bottomButton=(Button)findViewById(R.id.operate_three);
		bottomButton.setOnClickListener(this);
		topButton.setOnClickListener(this);
		// The first button gets focus so a remote or pad can act on it at once.
		topButton.requestFocus();
		Intent fromIndex = getIntent();
		if(fromIndex != null) {
			Bundle data = fromIndex.getExtras();
			tipsType = data.getString("tips");
		}
		if("fromSettings".equals(tipsType)){
			bottomButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
			case R.id.operate_one:
				closeTips(false);
				break;
			case R.id.operate_two:
				closeTips(true);
				break;
			case R.id.operate_three:
				// A null key skips storing the flag but still closes both screens.
				String key=JoystickManager.getInstance(self).getTipsKey();
				if(key!=null)
					AppPreferences.getInstance().put(key,Boolean.valueOf(true));
				closeTips(true);
				break;
		}
	}
	
	
	/**
	 * 关闭提示框
	 * @param isEnd 是否同时关闭HandleAdapterActivity
	 */
	private void closeTips(boolean isEnd) {
		finish();
		// Called right after finish, so the closing uses this exit animation.
		overridePendingTransition(R.anim.activity_normal, R.anim.anim_to_bottom);
		if(isEnd){
			// Static reference held by HandleAdapterActivity; when it is null, only this screen
			// closes.
			Activity activity=HandleAdapterActivity.activity;
			if(activity!=null){
				activity.finish();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		closeTips(true);
	}
}
