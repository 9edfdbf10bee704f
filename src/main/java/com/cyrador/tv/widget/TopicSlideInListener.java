/*
 * Passes the start and end callbacks of an animator to the delegate fixed at construction, holding
 * the TopicFragmentView it was built for. Callbacks not overridden here are not forwarded.
 */
package com.cyrador.tv.widget;

import android.animation.Animator;

import com.cyrador.tv.animation2.AnimationEventListener;

/**
 * Forwards animation start and end to an optional delegate. A null delegate makes both callbacks
 * do nothing.
 */
final class TopicSlideInListener extends AnimationEventListener {
    TopicSlideInListener(final TopicFragmentView topicViewArg,
            final AnimationEventListener delegateArg) {
        view = topicViewArg;
        delegate = delegateArg;
    }

    /**
     * Kept as given at construction; neither callback here reads it.
     */
    final TopicFragmentView view;

    final AnimationEventListener delegate;

    @Override
    public final void onAnimationEnd(final Animator animation) {

        // Null delegate is allowed; the end event is then dropped.
        if (delegate != null) {
            delegate.onAnimationEnd(animation);
        }
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        // Start uses the same null check as end, so a listener built without a delegate ignores
        // both events.
        if (delegate != null) {
            delegate.onAnimationStart(animation);
        }
    }
}
