/*
 * When a disconnect is reported, closes the handle-adapter activity with a slide-to-right
 * transition.
 */
package com.cyrador.tv.activity;

import com.cyrador.tv.R;
import com.cyrador.tv.download.DisconnectListener;

final class ActivityExitCallback implements DisconnectListener {

	final HandleAdapterActivity activity;

	ActivityExitCallback(HandleAdapterActivity adapterActivity) {
		activity = adapterActivity;
	}

	@Override
	public final void onDisconnected() {
		activity.finish();
		// This call comes right after finish so that the transition replaces the default exit
		// animation.
		activity.overridePendingTransition(R.anim.slide_to_right_from_width,
				R.anim.slide_to_right_from_0);
	}
}
