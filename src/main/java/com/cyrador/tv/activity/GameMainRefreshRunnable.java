/*
 * Wraps the activity's joystick config upload in a Runnable so that it can be posted or run on
 * another thread.
 */
package com.cyrador.tv.activity;

final class GameMainRefreshRunnable implements Runnable {

	GameMainRefreshRunnable(GameMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
        activity.uploadJoystickConfig();
	}

	final GameMainActivity activity;

}
