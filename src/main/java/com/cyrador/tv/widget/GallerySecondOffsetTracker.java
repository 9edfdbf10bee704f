/*
 * Centring delta with one view as both reference and animated target. Each getDelta call records
 * the result in the gallery's secondOffset field.
 */
package com.cyrador.tv.widget;

import android.view.View;

import com.cyrador.tv.animation.DeltaProperty;

final class GallerySecondOffsetTracker extends DeltaProperty {

    GallerySecondOffsetTracker(final VerticalGallery galleryArg,
            final String featurePoint,
            final View viewArg) {
        super(featurePoint);

        gallery = galleryArg;
        view = viewArg;
    }

    final VerticalGallery gallery;

    final View view;

    @Override
    public final float getDelta() {

        // Example: centre 540, view centre 700 and negativeOffset 0 give -160, which is stored in
        // secondOffset and returned.
        int val = gallery.getCenterOfGallery()
                - VerticalGallery.getViewCenterY(view)
                + gallery.negativeOffset;
        gallery.secondOffset = val;

        return val;
    }

    @Override
    public final float getStart() {
        return view.getTranslationY();
    }

}
