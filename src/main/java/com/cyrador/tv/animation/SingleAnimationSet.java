package com.cyrador.tv.animation;

import android.animation.Animator;

/**
 * Wraps one Animator so it can be started and observed like a set.
 */
public final class SingleAnimationSet extends QueuedAnimation {
    private Animator.AnimatorListener listener = new SingleAnimationListener(this);
    private Animator animator;

    public SingleAnimationSet(Animator animator) {
        this.animator = animator;
        // The forwarding listener is attached once, so a second start does not report twice.
        this.animator.addListener(this.listener);
    }

    @Override
    public final void start() {
        this.animator.start();
    }
}
