package com.cyrador.tv.widget;

import android.animation.Animator;
import android.view.View;

import com.cyrador.tv.animation2.AnimationEventListener;

/**
 * End of leaving a row: every row and title is made visible and keys are enabled before the
 * listener runs and before focus moves.
 */
final class MainFragmentAnimListener extends AnimationEventListener {
	final MainFragmentView view;

	MainFragmentAnimListener(final MainFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		this.view.newLineView.getPaddingView().setVisibility(View.VISIBLE);
		this.view.gameView.setVisibility(View.VISIBLE);
		this.view.recommendView.setVisibility(View.VISIBLE);
		this.view.gameView.getPaddingView().setVisibility(View.VISIBLE);
		this.view.recommendView.getPaddingView().setVisibility(View.VISIBLE);
		this.view.newLineView.setVisibility(View.VISIBLE);
		this.view.keyEnabled = true;
		if (this.view.animationListener != null) {
			this.view.animationListener.onComplete();
		}
		this.view.moveFocusAnimation();
	}
}
