/*
 * Animator listener for a scroll to the next item. On start, it reports the position change, then
 * advances the gallery's selection by one, capped at the last item. On end, it defers to the base
 * listener and logs. Logging runs only when the widget tag is loggable at VERBOSE.
 */
package com.cyrador.tv.widget;

import android.animation.Animator;
import android.util.Log;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.AnimationEventListener;

final class ScrollToNextListener extends AnimationEventListener {
    ScrollToNextListener(final VerticalGallery galleryArg, final int childPositionArg) {
        gallery = galleryArg;
        position = childPositionArg;
    }

    final VerticalGallery gallery;

    final int position;

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);

        if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
            Logger.verbose("childPosition = " + position);
        }
    }

    @Override
    public final void onAnimationStart(final Animator animation) {

        if (Log.isLoggable("Mgame:widget", Log.VERBOSE)) {
            Logger.verbose("scrollToNext start childPosition = " + position
                    + " ------- mSelectedPosition = " + gallery.selectedPosition);
        }

        if (gallery.selectedListener != null) {
            // Reports position as the current value and position minus one as the previous. This
            // fires before the selection below is updated.
            gallery.selectedListener.onPositionChanged(position, position - 1);
        }

        // Capped at getCount() - 1. For example, with 5 items and selection 4, the result is still
        // 4.
        int newSeletedPosition = Math.min(gallery.selectedPosition + 1,
                gallery.getCount() - 1);

        // When the capped value equals the current selection, nothing is set and
        // checkSelectionChanged is not called.
        if (newSeletedPosition != gallery.selectedPosition) {
            gallery.setSelectedPositionInt(newSeletedPosition);
            gallery.setNextSelectedPositionInt(newSeletedPosition);
            gallery.checkSelectionChanged();
        }
    }
}
