package com.cyrador.tv.widget;

import android.animation.Animator;
import android.view.View;

import com.cyrador.tv.animation2.AnimationEventListener;

/**
 * On animation end, the padding, game and recommend views are made visible before the listener
 * runs and before focus moves.
 */
final class MainFragmentAnimListener extends AnimationEventListener {
	final MainFragmentView view;

	MainFragmentAnimListener(final MainFragmentView paramMainFragmentView) {
		this.view = paramMainFragmentView;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		this.view.newLineView.getPaddingView().setVisibility(View.VISIBLE);
		this.view.gameView.setVisibility(View.VISIBLE);
		this.view.recommendView.setVisibility(View.VISIBLE);
		if (this.view.animationListener != null) {
			this.view.animationListener.onComplete();
		}
		this.view.moveFocusAnimation();
	}
}
