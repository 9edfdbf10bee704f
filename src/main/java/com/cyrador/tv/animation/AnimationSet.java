/*
 * QueuedAnimation that plays a list of Animators together. Each start builds a new AnimatorSet
 * around the same list and hooks up AnimationSetListener, which passes the set's start and end on
 * to this object's listeners.
 */
package com.cyrador.tv.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.List;

public final class AnimationSet extends QueuedAnimation {
    private Animator.AnimatorListener listener = new AnimationSetListener(this);
    public List animations;

    public AnimationSet(List animations) {
        this.animations = animations;
    }

    @Override
    public final void start() {
        // A new AnimatorSet is made on every start, so the shared forwarding listener is attached
        // once per run.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(this.animations);
        set.addListener(this.listener);
        set.start();
    }
}
