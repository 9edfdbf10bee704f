/*
 * Works like the next-centre tracker, but the delta is one itemGap smaller. The reference view's
 * centre sets the distance, and the target's current translationY is the start.
 */
package com.cyrador.tv.widget;

import android.view.View;

import com.cyrador.tv.animation.DeltaProperty;

/**
 * Animates the target by the reference view's centring distance minus one itemGap.
 */
final class GalleryTrailingMinusGapOffsetTracker extends DeltaProperty {

    GalleryTrailingMinusGapOffsetTracker(final VerticalGallery galleryArg,
            final String featurePoint,
            final View targetViewArg, final View viewReferenceArg) {
        super(featurePoint);

        gallery = galleryArg;
        view = targetViewArg;
        centerView = viewReferenceArg;
    }

    final VerticalGallery gallery;

    final View view;

    /**
     * Only its centre is read; its translation is never changed here.
     */
    final View centerView;

    @Override
    public final float getDelta() {

        // Example: centre 540, reference 400, smallGap 20, itemGap 30, gives 130. It stores
        // nothing on the gallery.
        return gallery.getCenterOfGallery()
                - VerticalGallery.getViewCenterY(centerView) + gallery.negativeOffset
                - gallery.itemGap;
    }

    @Override
    public final float getStart() {
        // Start is read fresh on each call, from the target and not from the reference view.
        return view.getTranslationY();
    }
}
