/*
 * Centring delta with one view acting as both the animated target and the centre reference. The
 * start is that view's translationY.
 */
package com.cyrador.tv.widget;

import android.view.View;

import com.cyrador.tv.animation.DeltaProperty;

final class GalleryCenterTrackerSimple extends DeltaProperty {

    GalleryCenterTrackerSimple(final VerticalGallery galleryArg,
            final String featurePoint, final View viewArg) {
        super(featurePoint);

        gallery = galleryArg;
        view = viewArg;
    }

    final VerticalGallery gallery;

    final View view;

    @Override
    public final float getDelta() {

        // Example: centre 540, view centre 600 and negativeOffset 0 give -60. The delta is
        // negative whenever the view's centre lies below the gallery's centre.
        return gallery.getCenterOfGallery()
                - VerticalGallery.getViewCenterY(view) + gallery.negativeOffset;
    }

    @Override
    public final float getStart() {
        return view.getTranslationY();
    }

}
