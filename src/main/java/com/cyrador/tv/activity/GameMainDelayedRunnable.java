/*
 * Performs the posted fragment switch after a focus change, selecting the fragment for the
 * activity's current index and then attaching it.
 */
package com.cyrador.tv.activity;

final class GameMainDelayedRunnable implements Runnable {

	GameMainDelayedRunnable(GameMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		GameMainActivity.selectFragment(this.activity, this.activity.currentIndex);
		this.activity.attachCurrentFragment();
	}

	final GameMainActivity activity;
}
