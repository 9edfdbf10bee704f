/*
 * At the start of the settings panel's show animation, hides the navigation and title bar, shows
 * the row masks and resets the gallery. It also fades the title and description in over 200 ms
 * after a 200 ms delay. When the animation ends, the gallery takes focus.
 */
package com.cyrador.tv.fragment;

import android.animation.Animator;

import com.cyrador.tv.animation2.AnimationEventListener;

final class ShowAnimationListener extends AnimationEventListener {

    final SettingsFragment fragment;

    ShowAnimationListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.settingsGallery.requestFocus();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.mainActivity.hideNavigation();
        fragment.mainActivity.hideTitleBar();
        fragment.settingsAdapter.setMasksVisible(true);
        //show title
        fragment.titleLayout.animate()
                .setDuration(200L)
                .setStartDelay(200L)
                .alpha(1.0F);
        //show describe
        fragment.describeLayout.animate()
                .setDuration(200L)
                .setStartDelay(200L)
                .alpha(1.0F);
        fragment.settingsGallery.reset();
    }
}
