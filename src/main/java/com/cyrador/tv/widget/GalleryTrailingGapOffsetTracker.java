/*
 * Works like the next-centre tracker, but the delta is one itemGap larger. The reference view sets
 * the centring distance, and the target's translationY is the start.
 */
package com.cyrador.tv.widget;

import android.view.View;

import com.cyrador.tv.animation.DeltaProperty;

/**
 * Animates the target by the reference view's centring distance plus one itemGap.
 */
final class GalleryTrailingGapOffsetTracker extends DeltaProperty {

    GalleryTrailingGapOffsetTracker(final VerticalGallery galleryArg,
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
     * The view whose centre sets the distance, not the one that moves.
     */
    final View centerView;

    @Override
    public final float getDelta() {

        // Example: 540 - 400 + 20 + 30 = 190. It stores nothing on the gallery.
        return gallery.getCenterOfGallery()
                - VerticalGallery.getViewCenterY(centerView) + gallery.negativeOffset
                + gallery.itemGap;
    }

    @Override
    public final float getStart() {
        // Read fresh on each call from the target view.
        return view.getTranslationY();
    }

}
