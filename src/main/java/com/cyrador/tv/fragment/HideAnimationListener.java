/*
 * At the start of the settings panel's hide animation, shows the navigation with 200 ms and fades
 * the title and description out over 200 ms. At the end, restores the title bar, moves focus to
 * navigation and clears every row mask.
 */
package com.cyrador.tv.fragment;

import android.animation.Animator;

import com.cyrador.tv.animation2.AnimationEventListener;

final class HideAnimationListener extends AnimationEventListener {

    final SettingsFragment fragment;

    HideAnimationListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.mainActivity.showNavigation(200L);
        //hide title
        fragment.titleLayout.animate()
                .setDuration(200L)
                .alpha(0.0F);
        //hide describe
        fragment.describeLayout.animate()
                .setDuration(200L)
                .alpha(0.0F);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mainActivity.showTitleBar();
        fragment.mainActivity.focusNavigation();
        fragment.settingsAdapter.setMasksVisible(false);
    }
}
