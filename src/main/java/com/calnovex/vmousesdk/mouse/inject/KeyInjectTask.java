/*
 * Runs on a background thread: rewrites a key event's device id and, if unset, its source, then
 * sends it synchronously through the shared Instrumentation.
 */
package com.calnovex.vmousesdk.mouse.inject;

import android.view.InputDevice;
import android.view.KeyEvent;

import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.util.ReflectUtils;

final class KeyInjectTask implements Runnable {
	private KeyEvent event;

	public KeyInjectTask(KeyEvent event) {
		this.event = event;
	}

	@Override
	public final void run() {
		// Needs VMouseController.instance.currentActivity to be set when the task runs.
		String packageName = VMouseController.instance.currentActivity.getPackageName();
		// For these three packages only, D-pad key device ids are raised by 20 before the negation
		// below, so id 5 becomes 25 and then -25.
		if(packageName.equals("com.silvertree.cordy2")
			|| packageName.equals("com.dedalordnorth.skiingfred")
			|| packageName.equals("com.RatJarGames.BaaBaaBomber")) {
			switch(event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP://上
				case KeyEvent.KEYCODE_DPAD_DOWN://下
				case KeyEvent.KEYCODE_DPAD_LEFT://左
				case KeyEvent.KEYCODE_DPAD_RIGHT://右
					ReflectUtils.setPrivateField(event, "mDeviceId", event.getDeviceId() + 20);
					break;
				default:
					break;
			}
		}

		// Every event has its private mDeviceId negated through reflection, so id 5 becomes -5.
		ReflectUtils.setPrivateField(event, "mDeviceId", -event.getDeviceId());
		// An event with no source is marked as gamepad, D-pad and keyboard together.
		if(event.getSource() == InputDevice.SOURCE_UNKNOWN)
			event.setSource(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_DPAD | InputDevice.SOURCE_KEYBOARD);
		EventInjector.instrumentation.sendKeySync(event);
	}
}
