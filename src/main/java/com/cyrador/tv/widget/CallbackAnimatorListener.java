/*
 * Animator listener that reports a gallery animation's start and end. At the start it passes the
 * gallery's selected position to an optional SelectionCallback. At the end it first lets the
 * gallery finish the animation, then calls that callback.
 */
package com.cyrador.tv.widget;

import android.animation.Animator;

import com.cyrador.tv.animation2.AnimationEventListener;

final class CallbackAnimatorListener extends AnimationEventListener {

    CallbackAnimatorListener(final VerticalGallery galleryArg, final SelectionCallback callbackArg) {
        gallery = galleryArg;
        callback = callbackArg;
    }

    final SelectionCallback callback;

    final VerticalGallery gallery;

    @Override
    public final void onAnimationEnd(final Animator animation) {
        gallery.finishAnimation();

        // The callback may be null, but the gallery is finished either way.
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    public final void onAnimationStart(final Animator animation) {

        if (callback != null) {
            // The position is read when the animation starts, so the callback gets whatever value
            // the gallery holds at that moment.
            callback.onStarted(gallery.selectedPosition);

        }
    }

}
