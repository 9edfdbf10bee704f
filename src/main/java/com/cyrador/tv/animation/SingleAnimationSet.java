package com.cyrador.tv.animation;

import android.animation.Animator;

/**
 * Wraps one Animator so it can be started and observed like a set.
 */
public final class SingleAnimationSet extends Animation2 {
    private Animator.AnimatorListener listener = new SingleAnimationListener(this);
    private Animator animator;

    public SingleAnimationSet(Animator animator) {
        this.animator = animator;
    }

    @Override
    public final void start() {
        // The forwarding listener is attached on each start, just before the animator runs.
        this.animator.addListener(this.listener);
        this.animator.start();
    }
}
