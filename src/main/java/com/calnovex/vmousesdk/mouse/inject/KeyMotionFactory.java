/*
 * Builds KeyEvent and MotionEvent objects for injection. Down and up key events copy down time,
 * event time, meta state, device id, flags and source from the gamepad MotionEvent that caused
 * them. Key-press and touch events are stamped with the current uptime instead.
 */
package com.calnovex.vmousesdk.mouse.inject;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calnovex.vmousesdk.input.keymap.KeyCodeTable;

/**
 * The touch events come from MotionEvent.obtain and are handed to callers, who decide when to
 * recycle them.
 */
@SuppressLint("Recycle")
public final class KeyMotionFactory {

	/**
	 * Repeat count is 0; the caller supplies the scan code, and DpadEventDispatcher passes the
	 * same one to the matching up event.
	 */
	public static KeyEvent createKeyDownEvent(int keyCode, MotionEvent event, int scanCode) {
		return new KeyEvent(event.getDownTime(), event.getEventTime(), KeyEvent.ACTION_DOWN, keyCode, 0, event.getMetaState(), event.getDeviceId(), scanCode, event.getFlags(), event.getSource());
	}

	//触屏事件
	public static MotionEvent createTouchEvent(int x, int y, int action) {
		long now = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis();
		// One finger pointer with id 0.
		MotionEvent.PointerProperties pointerProps[] = new MotionEvent.PointerProperties[]{ new MotionEvent.PointerProperties() };
		pointerProps[0].id = 0;
		pointerProps[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
		MotionEvent.PointerCoords pointerCoords[] = new MotionEvent.PointerCoords[] { new MotionEvent.PointerCoords()};
		pointerCoords[0].pressure = 0.5f;
		pointerCoords[0].size = 0f;
		pointerCoords[0].x = x;
		pointerCoords[0].y = y;
		// Pointer count 1, meta and button state 0, x and y precision 1, device id -2, edge flags
		// 0, touchscreen source, flags 0.
		return MotionEvent.obtain(now, eventTime, action, 1, pointerProps, pointerCoords, 0, 0, 1, 1, -2, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	//手机手柄事件
	public static KeyEvent createKeyPressEvent(int keyCode, int keyAction, int deviceId) {
		long now = SystemClock.uptimeMillis();
		// The scan code comes from KeyCodeTable for keyCode. Down and event times are both now,
		// and the event is flagged FLAG_FROM_SYSTEM.
		int scanCode = KeyCodeTable.getInstance().getScanCodeByKeyCode(keyCode);
		return new KeyEvent(now, now, keyAction, keyCode, 0//repeat,
				, 0//metaState,
				, deviceId, scanCode
				, KeyEvent.FLAG_FROM_SYSTEM //flags
				, InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_KEYBOARD);
	}

	public static KeyEvent createKeyUpEvent(int keyCode, MotionEvent event, int scanCode) {
		return new KeyEvent(event.getDownTime(), event.getEventTime(), KeyEvent.ACTION_UP, keyCode, 0,
				event.getMetaState(), event.getDeviceId(), scanCode, event.getFlags(), event.getSource());
	}
}
