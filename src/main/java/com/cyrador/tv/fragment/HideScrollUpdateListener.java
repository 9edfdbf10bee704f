/*
 * Turns the animator's absolute value into relative horizontal scrolls of the settings gallery.
 */
package com.cyrador.tv.fragment;

import android.animation.ValueAnimator;

final class HideScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private int previousValue;

    final SettingsFragment fragment;

    HideScrollUpdateListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();

        // previousValue starts at 0, so values 0, 40 and 100 scroll by 0, 40 and 60, for a total
        // of 100.
        int diff = value - previousValue;

        fragment.settingsGallery.scrollBy(diff, 0);

        previousValue = value;
    }
}
