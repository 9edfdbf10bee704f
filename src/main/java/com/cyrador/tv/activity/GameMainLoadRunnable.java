package com.cyrador.tv.activity;

final class GameMainLoadRunnable implements Runnable {

	GameMainLoadRunnable(GameMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// exitApp runs on whatever thread runs this runnable.
		this.activity.exitApp();
	}

	final GameMainActivity activity;
}
