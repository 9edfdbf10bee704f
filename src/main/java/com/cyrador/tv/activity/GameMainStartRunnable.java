/*
 * Asks the shared joystick manager's device watcher to rescan connected devices. When the manager
 * has no watcher, the run does nothing.
 */
package com.cyrador.tv.activity;

import com.cyrador.tv.download.JoystickManager;

final class GameMainStartRunnable implements Runnable {

	GameMainStartRunnable(GameMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JoystickManager manager = JoystickManager
				.getInstance(this.activity.self);

		if (manager.watcher != null) {
			manager.watcher.rescanDevices();
		}
	}
	final GameMainActivity activity;
}
