/*
 * Handles three key-down callbacks from the detail screen's gallery by restoring the gallery and
 * moving focus back to the screen's primary button.
 */
package com.cyrador.tv.activity;

import com.cyrador.core.log.Logger;
import com.cyrador.tv.animation2.KeyDownAdapter;

final class GameDetailBackListener extends KeyDownAdapter {

    final GameDetailActivity activity;

    GameDetailBackListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * All three callbacks run the same two steps in the same order, restoring the gallery before
     * requesting focus on the button.
     */
    @Override
    public final void onPause() {
        activity.restoreGallery();
        activity.primaryButton.requestFocus();
    }

    @Override
    public final void onResume() {
        Logger.verbose("gallery, list view on key back");
        activity.restoreGallery();
        activity.primaryButton.requestFocus();
    }

    @Override
    public final void onStop() {
        activity.restoreGallery();
        activity.primaryButton.requestFocus();
    }
}
