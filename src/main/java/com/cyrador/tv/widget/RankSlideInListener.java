/*
 * Passes an animator's start and end callbacks on to the delegate given at construction, keeping
 * the RankFragmentView it was built with.
 */
package com.cyrador.tv.widget;

import android.animation.Animator;

import com.cyrador.tv.animation2.AnimationEventListener;

/**
 * Forwards only animation start and end to delegate. A null delegate makes it do nothing.
 */
final class RankSlideInListener extends AnimationEventListener {
	final RankFragmentView view;
	final AnimationEventListener delegate;
	
	RankSlideInListener(RankFragmentView view, AnimationEventListener delegate) {
		this.view = view;
		this.delegate = delegate;
	}
	
	/**
	 * Other animator callbacks are not forwarded.
	 */
	@Override
	public final void onAnimationEnd(Animator animation) {
		if (delegate != null) {
			delegate.onAnimationEnd(animation);
		}
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		// Start is forwarded with the same null check as end.
		if (delegate != null) {
			delegate.onAnimationStart(animation);
		}
	}

}
