/*
 * Turns hat-axis or stick X/Y motion into D-pad key down and up events, and tracks the pressed
 * directions per device id so that a held direction gives one down and one up. handleMotion
 * chooses the state table and axes, then runs one decision chain in which horizontal comes before
 * vertical. A call sends at most one key event. Keys go out through EventInjector.injectKey, on a
 * background thread.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.mouse.inject.EventInjector;
import com.calnovex.vmousesdk.mouse.inject.KeyMotionFactory;
import com.calnovex.vmousesdk.model.SwitchState;

public final class DpadEventDispatcher {
	/**
	 * Per-device pressed flags for hat input, kept apart from joystickStates so a device's hat and
	 * stick don't release each other's keys.
	 */
	private SparseArray dpadStates = new SparseArray();
	private static DpadEventDispatcher instance = new DpadEventDispatcher();
	private SparseArray joystickStates = new SparseArray();


	private DpadEventDispatcher() {
	}

	public static DpadEventDispatcher getInstance() {
		return instance;
	}

	/**
	 * Treats the event as hat (D-pad) input.
	 */
	public final boolean handleMotion(MotionEvent event) {
		return handleMotion(event, false);
	}

	//处理移动事件
	public final boolean handleMotion(MotionEvent event, boolean isJoystick) {
		// The result is true for a null event or whenever a key is sent or a held direction
		// absorbs the event. It is false only when both axes are within 0.1 and nothing is held.
		boolean flag = false;
		if(event == null)
			flag = true;
		else {
			float x;
			float y;
			SwitchState state = null;
			if(isJoystick) {
				state = (SwitchState) joystickStates.get(event.getDeviceId());
				if(state == null) {
					state = new SwitchState();
					joystickStates.append(event.getDeviceId(), state);
				}

				x = event.getAxisValue(MotionEvent.AXIS_X);
				y = event.getAxisValue(MotionEvent.AXIS_Y);
			} else {
				state = (SwitchState) dpadStates.get(event.getDeviceId());
				if(state == null) {
					state = new SwitchState();
					dpadStates.append(event.getDeviceId(), state);
				}

				x = event.getAxisValue(MotionEvent.AXIS_HAT_X);
				y = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
			}

			//左
			if(x < -0.1f) {
				// The direction is already down, so the event is taken without sending again;
				// holding the stick gives a single down.
				if(state.leftPressed)
					flag = true;
				else {
					//模拟向左事件
					EventInjector.injectKey(KeyMotionFactory.createKeyDownEvent(KeyEvent.KEYCODE_DPAD_LEFT, event, 105));
					state.leftPressed = true;
					flag = true;
				}
			//右
			} else if(x > 0.1f) {
				if(state.rightPressed)
					flag = true;
				else {
					//模拟向右事件
					EventInjector.injectKey(KeyMotionFactory.createKeyDownEvent(KeyEvent.KEYCODE_DPAD_RIGHT, event, 106));
					state.rightPressed = true;
					flag = true;
				}
			} else if(state.leftPressed) {
				EventInjector.injectKey(KeyMotionFactory.createKeyUpEvent(KeyEvent.KEYCODE_DPAD_LEFT, event, 105));
				state.leftPressed = false;
				flag = true;
			} else if(state.rightPressed) {
				EventInjector.injectKey(KeyMotionFactory.createKeyUpEvent(KeyEvent.KEYCODE_DPAD_RIGHT, event, 106));
				state.rightPressed = false;
				flag = true;
			} else if(y < -0.1f) {
				if(state.upPressed)
					flag = true;
				else {
					//模拟向上事件
					EventInjector.injectKey(KeyMotionFactory.createKeyDownEvent(KeyEvent.KEYCODE_DPAD_UP, event, 103));
					state.upPressed = true;
					flag = true;
				}
			} else if(y > 0.1f) {
				if(state.downPressed)
					flag = true;
				else {
					//模拟向下事件
					EventInjector.injectKey(KeyMotionFactory.createKeyDownEvent(KeyEvent.KEYCODE_DPAD_DOWN, event, 108));
					state.downPressed = true;
					flag = true;
				}
			} else if(state.upPressed) {
				EventInjector.injectKey(KeyMotionFactory.createKeyUpEvent(KeyEvent.KEYCODE_DPAD_UP, event, 103));
				state.upPressed = false;
				flag = true;
			} else if(state.downPressed) {
				EventInjector.injectKey(KeyMotionFactory.createKeyUpEvent(KeyEvent.KEYCODE_DPAD_DOWN, event, 108));
				state.downPressed = false;
				flag = true;
			} else
				flag = false;
		}
		return flag;
	}
}
