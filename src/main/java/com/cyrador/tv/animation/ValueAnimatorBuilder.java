/*
 * Builds a ValueAnimator that counts between two ints instead of animating a view. The caller
 * receives each step through updateListener, which can be set after of and before the sequence is
 * built.
 */
package com.cyrador.tv.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

public final class ValueAnimatorBuilder extends AbstractAnimation {
    public ValueAnimator.AnimatorUpdateListener updateListener;

    public static ValueAnimatorBuilder of(PropertyValues... properties) {
        ValueAnimatorBuilder builder = new ValueAnimatorBuilder();
        builder.properties = properties;
        return builder;
    }

    @Override
    protected final Animator createAnimator() {
        // Only the first property and its first two ints are read, so properties must be non-empty
        // with at least two ints. For example, ofInt(0, 255) animates from 0 to 255.
        PropertyValues property = this.properties[0];
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{property.getInts()[0], property.getInts()[1]});
        animator.setDuration(this.duration);
        if(this.updateListener != null) {
            animator.addUpdateListener(this.updateListener);
        }

        return animator;
    }
}
