/*
 * Turns analog stick values into a touch gesture on an on-screen joystick, sent through
 * TouchKeyMapper. The center and radius come from VMouseController's scaled config. A polling loop
 * calls update each tick, and the field state makes sure a deflection sends one down, then moves,
 * then one up on release.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.view.MotionEvent;

import com.calnovex.vmousesdk.config.VMouseController;

public final class AnalogStickTracker {
	private int radius;
	private int centerX;
	private int centerY;
	/**
	 * -10 means no touch has been sent yet; otherwise it holds the last action sent.
	 */
	private int state = -10;
	private float lastX = 0;
	private float lastY = 0;

	public AnalogStickTracker(String key) {
		centerX = VMouseController.instance.getScaledInt(key, "x");
		centerY = VMouseController.instance.getScaledInt(key, "y");
		radius = VMouseController.instance.getScaledInt(key, "r");
	}

	//更新
	public final void update(float x, float y) {
		// Deflection beyond 0.1 on either axis counts as pressed. The point is radius*x*scaleX +
		// centerX, so radius 100, x 0.5, scaleX 1 and centerX 300 give 350.
		if(Math.abs(x) > 0.1f || Math.abs(y) > 0.1f) {
			int pointX = (int)(radius * x * VMouseController.instance.scaleX) + centerX;
			int pointY = (int)(radius * y * VMouseController.instance.scaleY) + centerY;
			if(-10 == state || state == MotionEvent.ACTION_UP) {
				//第一次按下键 相当于按下，第一次按住相当于按下
				state = MotionEvent.ACTION_DOWN;
				// The first pressed tick touches down at the center; later ticks move to the
				// computed point.
				TouchKeyMapper.getInstance().dispatchKeyTouch("left_joystick", centerX, centerY, state);
			} else {
				//移动
				state = MotionEvent.ACTION_MOVE;
				TouchKeyMapper.getInstance().dispatchKeyTouch("left_joystick", pointX, pointY, state);
			}
			// Kept so that the up event lands where the finger last was.
			lastX = pointX;
			lastY = pointY;
		} else if(MotionEvent.ACTION_MOVE == state || state == MotionEvent.ACTION_DOWN) {
			//松开
			state = MotionEvent.ACTION_UP;
			TouchKeyMapper.getInstance().dispatchKeyTouch("left_joystick", lastX, lastY, state);
		}
	}
}
