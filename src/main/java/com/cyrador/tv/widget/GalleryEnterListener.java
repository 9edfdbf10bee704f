/*
 * Forwards the end of a row's entering animation to the MainFragmentView's animationListener,
 * passing the row index and the adapter given at construction; nothing happens when that listener
 * is null.
 */
package com.cyrador.tv.widget;

import android.animation.Animator;

import com.cyrador.tv.adapter.GameListAdapter;
import com.cyrador.tv.animation2.AnimationEventListener;

/**
 * End of entering a row of MainFragmentView: reports the row index and its adapter.
 */
final class GalleryEnterListener extends AnimationEventListener {
	final MainFragmentView view;
	final int row;
	final GameListAdapter adapter;

	GalleryEnterListener(MainFragmentView view, int row, GameListAdapter adapter) {
		this.view = view;
		this.row = row;
		this.adapter = adapter;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// The listener is read when the animation ends, so one set after it starts is still told.
		if (this.view.animationListener != null) {
			this.view.animationListener.onResult(row, adapter);
		}
	}
}
