/*
 * Delta that centres a reference view and then shifts one itemGap further. It is measured from the
 * target view's current translationY.
 */
package com.cyrador.tv.widget;

import android.view.View;

import com.cyrador.tv.animation.DeltaProperty;

final class GalleryGapOffsetTracker extends DeltaProperty {

    GalleryGapOffsetTracker(final VerticalGallery galleryArg, final String featurePoint,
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

        // Example: centre 540, reference centre 400, negativeOffset 0 and itemGap 30 give 170.
        // Unlike GalleryRestOffsetTracker, nothing is written back to the gallery.
        return gallery.getCenterOfGallery()
                - VerticalGallery.getViewCenterY(centerView) + gallery.negativeOffset
                + gallery.itemGap;
    }

    @Override
    public final float getStart() {
        return view.getTranslationY();
    }

}
