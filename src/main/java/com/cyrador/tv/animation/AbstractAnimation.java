/*
 * Base for the builders that AnimationSequence collects. Each builder holds a target view, its
 * property values and a duration, and createAnimator turns them into a fresh Animator. duration is
 * 0 until setDuration is called.
 */
package com.cyrador.tv.animation;

import android.animation.Animator;
import android.view.View;

public abstract class AbstractAnimation {
    protected PropertyValues[] properties;
    protected long duration;
    protected View view;

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    protected abstract Animator createAnimator();
}
