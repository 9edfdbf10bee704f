/*
 * Collects animation builders that should play together and turns them into one QueuedAnimation
 * when AnimationQueue reaches the sequence. build calls createAnimator on every builder, so each
 * call yields new animators.
 */
package com.cyrador.tv.animation;

import android.animation.Animator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AnimationSequence {
    private List animations;
    /**
     * Optional listener set by the caller. It is attached to the wrapper rather than to each
     * animator, so it hears one start and one end for the whole group.
     */
    public Animator.AnimatorListener listener;

    public AnimationSequence() {
        this.animations = new ArrayList();
    }

    public final QueuedAnimation build() {
        QueuedAnimation result = null;
        // One builder is wrapped in a SingleAnimationSet, two or more are played together in an
        // AnimationSet, and zero builders give null.
        if(this.animations.size() == 1) {
            Animator animator = ((AbstractAnimation)this.animations.get(0)).createAnimator();
            SingleAnimationSet single = new SingleAnimationSet(animator);
            result = single;
            if(this.listener != null) {
                single.addListener(this.listener);
            }
        } else if(this.animations.size() > 1) {
            ArrayList animators = new ArrayList();
            Iterator iterator = this.animations.iterator();

            while(iterator.hasNext()) {
                AbstractAnimation animation = (AbstractAnimation)iterator.next();
                animators.add(animation.createAnimator());
            }

            AnimationSet set = new AnimationSet(animators);
            result = set;
            if(this.listener != null) {
                set.addListener(this.listener);
            }
        }

        return result;
    }

    public final void add(AbstractAnimation animation) {
        this.animations.add(animation);
    }
}
