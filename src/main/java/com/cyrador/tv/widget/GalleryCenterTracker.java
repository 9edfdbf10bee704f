/*
 * Animation property whose delta is the gap between the gallery's centre and a reference view's
 * vertical centre, plus the gallery's negativeOffset. Its start is the animated view's current
 * translationY.
 */
package com.cyrador.tv.widget;

import android.view.View;

import com.cyrador.tv.animation.DeltaProperty;

final class GalleryCenterTracker extends DeltaProperty {

    GalleryCenterTracker(final VerticalGallery galleryArg,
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

        // Example: gallery centre 540, reference centre 400 and negativeOffset 0 give a delta of
        // 140. The reference view need not be the view being moved.
        return gallery.getCenterOfGallery()
                - VerticalGallery.getViewCenterY(centerView) + gallery.negativeOffset;
    }

    @Override
    public final float getStart() {
        return view.getTranslationY();
    }

}
