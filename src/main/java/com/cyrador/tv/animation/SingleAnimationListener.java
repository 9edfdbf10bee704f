/*
 * Forwards the start and end events of a SingleAnimationSet's wrapped animator to the listeners
 * registered on that set. Each event is logged first and then delivered to every listener in
 * order.
 */
package com.cyrador.tv.animation;

import android.animation.Animator;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.AnimationEventListener;

import java.util.Iterator;

final class SingleAnimationListener extends AnimationEventListener {
    final SingleAnimationSet animation;

    SingleAnimationListener(SingleAnimationSet animation) {
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Logger.verbose("on animation start");
        // The animator argument is the wrapped animator, passed on unchanged to each listener.
        Iterator iterator = this.animation.listeners.iterator();

        while(iterator.hasNext()) {
            Animator.AnimatorListener listener = (Animator.AnimatorListener)iterator.next();
            listener.onAnimationStart(animator);
        }

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Logger.verbose("on animation end");
        Iterator iterator = this.animation.listeners.iterator();

        while(iterator.hasNext()) {
            Animator.AnimatorListener listener = (Animator.AnimatorListener)iterator.next();
            listener.onAnimationEnd(animator);
        }

    }
}
