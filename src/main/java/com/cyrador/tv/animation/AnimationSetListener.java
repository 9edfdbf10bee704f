/*
 * Bridges an AnimatorSet's start and end events to the listeners registered on its AnimationSet.
 * Each event is logged and then passed to every registered listener in order, with the AnimatorSet
 * itself as the argument.
 */
package com.cyrador.tv.animation;

import android.animation.Animator;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.AnimationEventListener;

import java.util.Iterator;

final class AnimationSetListener extends AnimationEventListener {
    final AnimationSet set;

    AnimationSetListener(AnimationSet set) {
        this.set = set;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Logger.verbose("on animation start");
        // Listeners are read when the event fires, so any added before the set starts still
        // receive it.
        Iterator iterator = this.set.listeners.iterator();

        while(iterator.hasNext()) {
            Animator.AnimatorListener listener = (Animator.AnimatorListener)iterator.next();
            listener.onAnimationStart(animator);
        }

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Logger.verbose("on animation end");
        Iterator iterator = this.set.listeners.iterator();

        while(iterator.hasNext()) {
            Animator.AnimatorListener listener = (Animator.AnimatorListener)iterator.next();
            listener.onAnimationEnd(animator);
        }

    }
}
