/*
 * Passes an animator's start and end callbacks on to the delegate given at construction, keeping
 * the RankFragmentView it was built with.
 */
package com.cyrador.tv.widget;

import android.animation.Animator;

import com.cyrador.tv.animation2.AnimationEventListener;

/**
 * Same forwarding as RankSlideInListener: start and end go to delegate, and a null delegate is
 * ignored.
 */
final class RankSlideOutListener extends AnimationEventListener {
	final RankFragmentView view;
	final AnimationEventListener delegate;
	
	RankSlideOutListener(RankFragmentView view, AnimationEventListener delegate) {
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
