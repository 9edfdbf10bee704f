/*
 * Turns gallery focus changes into delayed fragment switches. Focusing a new index stores it and
 * posts the activity's pending switch 200 ms later. Blurring an index other than the stored one
 * cancels that post and hides the current fragment. A reset tells a visible current fragment that
 * it regained focus. Both the focus and reset paths also reset the activity's key-press count.
 */
package com.cyrador.tv.activity;

import com.cyrador.tv.widget.GalleryEventListener;

final class GameMainFocusListener implements GalleryEventListener {

	GameMainFocusListener(GameMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemFocused(final int index) {
		if (this.activity.currentIndex != index) {
			this.activity.currentIndex = index;
			this.activity.handler
					.postDelayed(this.activity.pendingSwitch, 200L);
			GameMainActivity.resetKeyPressCount(this.activity);
		}
	}

	@Override
	public final void onItemBlurred(final int index) {
		if (this.activity.currentIndex != index) {
			this.activity.handler.removeCallbacks(this.activity.pendingSwitch);
			this.activity.hideCurrentFragment();
		}
	}

	@Override
	public final void onReset() {
		if (this.activity.currentFragment != null
				&& this.activity.currentFragment.isVisible()) {
			this.activity.currentFragment.onFocusGained();
			GameMainActivity.resetKeyPressCount(this.activity);
		}
	}

	final GameMainActivity activity;
}
