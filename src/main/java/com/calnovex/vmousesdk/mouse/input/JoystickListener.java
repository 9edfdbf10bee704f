/*
 * Two callbacks, one for key events and one for motion events, each returning a boolean.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract interface JoystickListener {
	public abstract boolean onKeyEvent(KeyEvent event);

	public abstract boolean onMotionEvent(MotionEvent event);
}
