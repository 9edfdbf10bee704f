package com.cyrador.tv.widget;

import android.animation.Animator;

import com.cyrador.tv.animation2.AnimationEventListener;

/**
 * End of a fade: finishes the gallery animation and restores full opacity before the callback
 * runs.
 */
final class FadeOutAnimatorListener extends AnimationEventListener {

    FadeOutAnimatorListener(final VerticalGallery galleryArg, final CusotmFontTextView textViewArg,
            final SelectionCallback callbackArg) {
        gallery = galleryArg;
        textView = textViewArg;
        callback = callbackArg;

    }

    final SelectionCallback callback;

    final VerticalGallery gallery;

    final CusotmFontTextView textView;

    @Override
    public final void onAnimationEnd(final Animator animation) {
        gallery.finishAnimation();

        // Both views may be left faded by the animation. Resetting to 1 makes them visible again.
        gallery.setAlpha(1f);
        textView.setAlpha(1f);

        if (callback != null) {
            callback.onFinished();
        }
    }
}
