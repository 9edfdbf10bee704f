/*
 * Forwards a click on either operation button to the panel's listener as onBind, with the current
 * item and the clicked view.
 */
package com.cyrador.tv.widget;

import android.view.View;

final class ShowListBottomClickListener implements View.OnClickListener {
	final ShowListBottom bottom;
	
	ShowListBottomClickListener(ShowListBottom bottom) {
		this.bottom = bottom;
	}
	
	@Override
	public final void onClick(View v) {
		if (bottom.keyDownListener != null) {
			bottom.keyDownListener.onBind(bottom.mediaItem, v);
		}
	}

}
