package com.calnovex.vmousesdk.mouse.input;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.mouse.inject.EventInjector;
import com.calnovex.vmousesdk.mouse.inject.KeyMotionFactory;
import com.calnovex.vmousesdk.model.SwitchState;

/**
 * Turns D-pad hat or stick axes into D-pad key down/up pairs. Key state is kept per device id, in
 * separate maps for hat and stick.
 */
public final class DpadEventDispatcher {
	private SparseArray dpadStates = new SparseArray();
	private static DpadEventDispatcher instance = new DpadEventDispatcher();
	private SparseArray joystickStates = new SparseArray();


	private DpadEventDispatcher() {
	}

	public static DpadEventDispatcher getInstance() {
		return instance;
	}

	public final boolean handleMotion(MotionEvent event) {
		return handleMotion(event, false);
	}

	//处理移动事件
	public final boolean handleMotion(MotionEvent event, boolean isJoystick) {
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

				// AXIS_X/AXIS_Y for the stick, AXIS_HAT_X/AXIS_HAT_Y for the hat.
				x = event.getAxisValue(0);
				y = event.getAxisValue(1);
			} else {
				state = (SwitchState) dpadStates.get(event.getDeviceId());
				if(state == null) {
					state = new SwitchState();
					dpadStates.append(event.getDeviceId(), state);
				}

				x = event.getAxisValue(15);
				y = event.getAxisValue(16);
			}

			//左
			if(x < -0.1f) {
				if(state.flagOne)
					flag = true;
				else {
					//模拟向左事件
					EventInjector.injectKey(KeyMotionFactory.createKeyDownEvent(21, event, 105));
					state.flagOne = true;
					flag = true;
				}
			//右
			} else if(x > 0.1f) {
				if(state.flagTwo)
					flag = true;
				else {
					//模拟向右事件
					EventInjector.injectKey(KeyMotionFactory.createKeyDownEvent(22, event, 106));
					state.flagTwo = true;
					flag = true;
				}
			} else if(state.flagOne) {
				EventInjector.injectKey(KeyMotionFactory.createKeyUpEvent(21, event, 105));
				state.flagOne = false;
				flag = true;
			} else if(state.flagTwo) {
				EventInjector.injectKey(KeyMotionFactory.createKeyUpEvent(22, event, 106));
				state.flagTwo = false;
				flag = true;
			} else if(y < -0.1f) {
				if(state.flagThree)
					flag = true;
				else {
					//模拟向上事件
					EventInjector.injectKey(KeyMotionFactory.createKeyDownEvent(19, event, 103));
					state.flagThree = true;
					flag = true;
				}
			} else if(y > 0.1f) {
				if(state.flagFour)
					flag = true;
				else {
					//模拟向下事件
					EventInjector.injectKey(KeyMotionFactory.createKeyDownEvent(20, event, 108));
					state.flagFour = true;
					flag = true;
				}
			} else if(state.flagThree) {
				EventInjector.injectKey(KeyMotionFactory.createKeyUpEvent(19, event, 103));
				state.flagThree = false;
				flag = true;
			} else if(state.flagFour) {
				EventInjector.injectKey(KeyMotionFactory.createKeyUpEvent(20, event, 108));
				state.flagFour = false;
				flag = true;
			} else
				flag = false;
		}
		return flag;
	}
}
