/*
 * Same gap-shifted centring delta as GalleryGapOffsetTracker, except that each getDelta call also
 * writes the result into the gallery's restOffset field. The start is the target view's
 * translationY.
 */
package com.cyrador.tv.widget;

import android.view.View;

import com.cyrador.tv.animation.DeltaProperty;

final class GalleryRestOffsetTracker extends DeltaProperty {

    GalleryRestOffsetTracker(final VerticalGallery galleryArg,
            final String featurePoint,
            final View targetViewArg, final View viewReferenceArg) {
        super(featurePoint);

        gallery = galleryArg;
        view = targetViewArg;
        centerView = viewReferenceArg;
    }

    final VerticalGallery gallery;

    final View view;

    final View centerView;

    @Override
    public final float getDelta() {

        // Computed as an int. For example, centre 540, reference centre 400, negativeOffset 10 and
        // itemGap 30 give 180, which is stored in restOffset and returned.
        int val = gallery.getCenterOfGallery()
                - VerticalGallery.getViewCenterY(centerView) + gallery.negativeOffset
                + gallery.itemGap;
        gallery.restOffset = val;

        return val;
    }

    @Override
    public final float getStart() {
        return view.getTranslationY();
    }

}
