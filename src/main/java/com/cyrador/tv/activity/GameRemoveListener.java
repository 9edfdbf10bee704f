package com.cyrador.tv.activity;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.cyrador.tv.AppPreferences;
import com.cyrador.tv.animation2.NetworkErrorListener;

/**
 * Stores the mapping JSON in the handle config when the remote call fails or answers false; a true
 * answer leaves preferences untouched.
 */
final class GameRemoveListener extends NetworkErrorListener {

	final HandleAdapterActivity handleActivity;

	final String mappingJson;

	GameRemoveListener(HandleAdapterActivity handleAdapterActivity, Activity activity, String mappingJson) {
		super(activity);
		handleActivity = handleAdapterActivity;
		this.mappingJson = mappingJson;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		super.onErrorResponse(volleyerror);
		AppPreferences.getInstance().setHandleConfig(mappingJson);
	}

	@Override
	public final void onResponse(Object obj) {
		// The response must be a Boolean; a null value throws when unboxed.
		if (!((Boolean) obj).booleanValue()) {
			AppPreferences.getInstance().setHandleConfig(mappingJson);
		}
	}
}
