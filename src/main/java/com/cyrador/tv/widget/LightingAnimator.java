/*
 * Drives a LightingImageView's light offset with an 800 ms animator running from 0 to 1, writing
 * offsetX and offsetY on each frame and redrawing. stop cancels the animator and puts the offset
 * back at its initial values.
 */
package com.cyrador.tv.widget;

import android.animation.ValueAnimator;

/**
 * Sweeps the light of a LightingImageView once from its initial offset to the opposite corner.
 */
final class LightingAnimator implements ValueAnimator.AnimatorUpdateListener {
    final LightingImageView view;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    LightingAnimator(LightingImageView view) {
        this.view = view;
        animator.setDuration(800);
        animator.addUpdateListener(this);
    }

    final void start() {
        animator.start();
    }

    final void stop() {
        animator.cancel();
        view.offsetX = view.initialX;
        view.offsetY = view.initialY;
        view.invalidate();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Example: width 300 and initialX 20; fraction 0 gives 20 and fraction 1 gives 280,
        // mirroring the start.
        view.offsetX = view.initialX + fraction * (view.getWidth() - 2 * view.initialX);
        view.offsetY = view.initialY + fraction * (view.getHeight() - 2 * view.initialY);
        view.invalidate();
    }
}
