/*
 * Centring delta for a reference view that also writes its result into the gallery's firstOffset
 * field. Each getDelta call therefore overwrites that shared value. The start is the target view's
 * translationY.
 */
package com.cyrador.tv.widget;

import android.view.View;

import com.cyrador.tv.animation.DeltaProperty;

final class GalleryFirstOffsetTracker extends DeltaProperty {

    GalleryFirstOffsetTracker(final VerticalGallery galleryArg,
            final String featurePoint,
            final View targetViewArg, final View currentViewArg) {
        super(featurePoint);

        gallery = galleryArg;
        view = targetViewArg;
        centerView = currentViewArg;
    }

    final VerticalGallery gallery;

    final View view;

    final View centerView;

    @Override
    public final float getDelta() {

        // Computed as an int. For example, centre 500 minus reference centre 380 plus
        // negativeOffset 20 gives 140, which is both stored in firstOffset and returned.
        int val = gallery.getCenterOfGallery()
                - VerticalGallery.getViewCenterY(centerView)
                + gallery.negativeOffset;
        gallery.firstOffset = val;

        return val;
    }

    @Override
    public final float getStart() {
        return view.getTranslationY();
    }

}
