/*
 * Animator listener for a scroll to the previous item. On start, it reports the position change,
 * then moves the gallery's selection back by one, clamped at zero. It adds no end handling of its
 * own.
 */
package com.cyrador.tv.widget;

import android.animation.Animator;
import android.util.Log;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.AnimationEventListener;

final class ScrollToPreviousListener extends AnimationEventListener {
    ScrollToPreviousListener(final VerticalGallery galleryArg, final int childPositionArg) {
        gallery = galleryArg;
        position = childPositionArg;
    }

    final VerticalGallery gallery;

    final int position;

    @Override
    public final void onAnimationStart(final Animator animation) {

        if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
            Logger.verbose("scrollToPre start childPosition = " + position
                    + " ------- mSelectedPosition = " + gallery.selectedPosition);
        }

        if (gallery.selectedListener != null) {
            // position + 1 is passed as the previous position, the reverse of
            // ScrollToNextListener's position - 1.
            gallery.selectedListener.onPositionChanged(position, position + 1);
        }

        // Clamped at 0. For example, with selection 0 the result stays 0, and the block below is
        // skipped.
        int newSeletedPosition = Math.max(gallery.selectedPosition - 1, 0);

        if (newSeletedPosition != gallery.selectedPosition) {
            // The selected and next-selected positions both get the new value before
            // checkSelectionChanged runs.
            gallery.setSelectedPositionInt(newSeletedPosition);
            gallery.setNextSelectedPositionInt(newSeletedPosition);
            gallery.checkSelectionChanged();
        }
    }
}
