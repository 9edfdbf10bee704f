/*
 * Runs on the overlay's handler to apply the overlay layout. After a view is created, its first
 * run sets the logo and centres the tip. Each run then either updates the attached window or shows
 * the tip. While the cursor is pressed, a touch ACTION_MOVE is dispatched at the tip's touch
 * point.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.view.MotionEvent;

import com.calnovex.vmousesdk.mouse.inject.KeyMotionFactory;
import com.calnovex.vmousesdk.config.VMouseController;

/**
 * Task responsible for managing overlay state
 * 
 * @see CursorMoveTask
 */

final class OverlayRefreshTask implements Runnable {

    /**
     * Overlay
     */

    final MouseTipsOverlay overlay;

    /**
     * Default ctor
     */

    OverlayRefreshTask(MouseTipsOverlay tipsOverlay) {
        overlay = tipsOverlay;
    }

    /**
     * The byte argument is ignored; it only delegates.
     */
    OverlayRefreshTask(MouseTipsOverlay tipsOverlay, byte unused) {
        this(tipsOverlay);
    }

    /**
     * Overlay initialization algorithm
     */

    @Override
    public final void run() {

        if (overlay.viewCreated)
        {
            overlay.tipsView.setImageBitmap(overlay.logoBitmap);
            // The tip is offset by a third of its size: a 1920x1080 screen with a 60x60 tip gives
            // x = 960 - 20 = 940 and y = 540 - 20 = 520.
            overlay.tipsParams.x = VMouseController.instance.screenWidth / 2 - (overlay.tipsWidth / 3);
            overlay.tipsParams.y = VMouseController.instance.screenHeight / 2 - (overlay.tipsHeight / 3);
            overlay.tipsParams.width = overlay.tipsWidth;
            overlay.tipsParams.height = overlay.tipsHeight;
            VMouseController.instance.windowManager.updateViewLayout(overlay.tipsView, overlay.tipsParams);

            // Cleared so the centring happens only once for each created view.
            overlay.viewCreated = false;
        }

        // An attached view only gets its layout updated; otherwise showTips adds it.
        if (overlay.attached)
        {
            VMouseController.instance.windowManager.updateViewLayout(overlay.tipsView, overlay.tipsParams);
        }

        // add overlay

        else
        {
            overlay.showTips();
        }

        // Update dispatch coordinate
        if (overlay.pressed) {
            // Uses the same one-third offset as the centring, so a centred tip touches the screen
            // centre: 940 + 20 = 960.
            MotionEvent me = KeyMotionFactory.createTouchEvent(
                    overlay.tipsParams.x + (overlay.tipsWidth / 3),
                    overlay.tipsParams.y + (overlay.tipsHeight / 3),
                    MotionEvent.ACTION_MOVE);
            VMouseController.instance.dispatchTouch(me, true);
        }
    }
}
