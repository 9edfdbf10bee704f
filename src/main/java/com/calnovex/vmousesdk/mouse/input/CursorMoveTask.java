/*
 * Moves the cursor overlay from the left-stick values on a loop that runs until overlay.active is
 * false. Each pass reads the joystick fields held on the shared MouseTipsOverlay and picks one of
 * two paths. An idle stick arms a delayed handler message 2. A deflected stick moves the layout
 * position, keeps it inside the screen and posts the overlay's refresh task to its handler, which
 * applies the new position.
 */
package com.calnovex.vmousesdk.mouse.input;

import com.calnovex.vmousesdk.config.VMouseController;

/**
 * Task responsible for moving the overlay
 * 
 * @see OverlayRefreshTask
 */

final class CursorMoveTask implements Runnable {

    /**
     * Overlay
     */

    final MouseTipsOverlay overlay;

    /**
     * Default ctor
     */

    CursorMoveTask(MouseTipsOverlay tipsOverlay) {
        overlay = tipsOverlay;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the one-argument one.
     */
    CursorMoveTask(MouseTipsOverlay tipsOverlay, byte unused) {
        this(tipsOverlay);
    }

    /**
     * Overlay movement algorithm
     */

    @Override
    public final void run() {

        // disabled?

        while (overlay.active)
        {
            // Reset on every pass, so a refresh is posted only on passes where the position
            // changed.
            boolean requiresUpdate = false;

            if (overlay.enabled)
            {
                // is left stick idle?

                if ((Math.abs(overlay.joystickX) < 0.1F)

                        && (Math.abs(overlay.joystickY) < 0.1F))
                {
                    // An idle stick (both axes under 0.1) queues one message 2 with a 5 s delay.
                    if (!overlay.handler.hasMessages(2)) {
                        overlay.handler.sendEmptyMessageDelayed(2, 5000L);
                    }
                }

                // move overlay

                else
                {
                    // Any deflection sends message 1 and cancels a pending message 2, so the 5 s
                    // idle delay starts over once the stick goes idle again.
                    overlay.handler.sendEmptyMessage(1);
                    overlay.handler.removeMessages(2);

                    // get current coordinates

                    int newX = (int) (overlay.speed * VMouseController.instance.scaleX * overlay.joystickX)
                            + overlay.tipsParams.x;
                    // As for newX, the product is cast to int before the current position is
                    // added, so it truncates toward zero: speed 10, scale 1.5 and stick 0.5 move 7
                    // px, and stick -0.5 moves -7 px.
                    int newY = (int) (overlay.speed * VMouseController.instance.scaleY * overlay.joystickY)
                            + overlay.tipsParams.y;

                    // set actual coordinates

                    if (newX < 0)
                    {
                        // X is clamped to 0..screenWidth - tipsWidth so the whole tip stays on
                        // screen; with a 1920 px screen and a 64 px tip, a target of 1900 becomes
                        // 1856.
                        overlay.tipsParams.x = 0;
                    }
                    else if (newX > VMouseController.instance.screenWidth - overlay.tipsWidth)
                    {
                        overlay.tipsParams.x = VMouseController.instance.screenWidth - overlay.tipsWidth;
                    }
                    else
                    {
                        overlay.tipsParams.x = newX;
                    }

                    // Y uses the same clamp against screenHeight and tipsHeight.
                    if (newY < 0)
                    {
                        overlay.tipsParams.y = 0;
                    }
                    else if (newY > VMouseController.instance.screenHeight - overlay.tipsHeight)
                    {
                        overlay.tipsParams.y = VMouseController.instance.screenHeight - overlay.tipsHeight;
                    }
                    else
                    {
                        overlay.tipsParams.y = newY;
                    }

                    // perform view update

                    requiresUpdate = true;
                }
            }

            // request update

            if (requiresUpdate)
            {
                // The layout is not touched in this loop; the refresh task posted to the handler
                // applies it.
                overlay.handler.post(overlay.refreshTask);
            }

            // sleep at least 1 frame

            try
            {
                // The 20 ms sleep limits the loop to about 50 passes a second; an interrupt is
                // swallowed, so only clearing overlay.active ends the loop.
                Thread.sleep(20);
            }

            catch (InterruptedException e) { }
        }
    }
}
