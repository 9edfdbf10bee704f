package com.cyrador.tv.activity;

import com.cyrador.tv.download.JoystickManager;

final class GameMainStartRunnable implements Runnable {

	GameMainStartRunnable(GameMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JoystickManager mananger = JoystickManager
				.getInstance(this.activity.self);

		// watcher may be null; in that case nothing is started.
		if (mananger.watcher != null) {
			mananger.watcher.rescanDevices();
		}
	}
	final GameMainActivity activity;
}
