/*
 * Animator listener that forwards start and end events to a delegate AnimationEventListener. Each
 * call is guarded by a null check on that delegate.
 */
package com.cyrador.tv.widget;

import android.animation.Animator;

import com.cyrador.tv.animation2.AnimationEventListener;

final class DelegatingAnimatorListener extends AnimationEventListener {
    DelegatingAnimatorListener(final VerticalGallery galleryArg) {
        gallery = galleryArg;
        delegate = null;
    }

    final VerticalGallery gallery;

    final AnimationEventListener delegate;

    @Override
    public final void onAnimationEnd(final Animator animation) {

        // Without a delegate, the event is ignored and nothing else happens.
        if (delegate != null) {
            delegate.onAnimationEnd(animation);
        }
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        if (delegate != null) {
            delegate.onAnimationStart(animation);
        }
    }
}
