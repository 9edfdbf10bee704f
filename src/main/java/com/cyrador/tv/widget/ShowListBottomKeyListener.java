/*
 * Key handler for both operation buttons. Back and up are reported to the panel's keyDownListener,
 * and left and right move focus between the two buttons.
 */
package com.cyrador.tv.widget;

import android.view.KeyEvent;
import android.view.View;

import com.cyrador.core.log.Logger;

final class ShowListBottomKeyListener implements View.OnKeyListener {
	final ShowListBottom bottom;
	
	ShowListBottomKeyListener(ShowListBottom bottom) {
		this.bottom = bottom;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		Logger.verbose("ShowListBottom.onKey(), keyCode = " +keyCode);
		// Only key-downs act; the matching key-up would report the key a second time.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		// Back is consumed only when a listener exists. Otherwise it falls through to false, so
		// default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bottom.keyDownListener != null) {
				bottom.keyDownListener.onPause();
				return true;
			}
		}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Right from the second button is not consumed, and neither is left from the first, so
			// default focus search handles them.
			if (bottom.operateOneButton.isFocused()) {
				bottom.operateTwoButton.requestFocus();
				return true;
			}
		}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
			if (bottom.operateTwoButton.isFocused()) {
				bottom.operateOneButton.requestFocus();
				return true;
			}
		}else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
			// Up is reported but still returns false, so focus can also move upward.
			if (bottom.keyDownListener != null) {
				bottom.keyDownListener.onResume();
			}
		}
		return false;
	}

}
