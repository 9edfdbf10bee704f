/*
 * Background task that holds a touch down and moves it back and forth along a line while the
 * mapped key stays pressed. It reads owner.sliding on each cycle, so MouseKeyDispatcher stops it
 * by clearing that flag on key up, after which the task lifts the touch at the last point it
 * reached.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.view.MotionEvent;

import com.calnovex.vmousesdk.activity.CalnovexBaseNativeActivity;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.mouse.inject.KeyMotionFactory;

final class OscillateTask
    implements Runnable {

    final MouseKeyDispatcher owner;
    private SwipeParams params;

    public OscillateTask(MouseKeyDispatcher owner, SwipeParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        boolean isNativeActivity = VMouseController.instance.currentActivity instanceof CalnovexBaseNativeActivity;
        MotionEvent motionDown = KeyMotionFactory.createTouchEvent(params.startX, params.startY, MotionEvent.ACTION_DOWN);
        VMouseController.instance.dispatchTouch(motionDown, !isNativeActivity);
        // 1 moves forward by the step and 0 moves back; it flips after each leg of count moves.
        // Example: start 100, step 10, count 3 gives 110, 120, 130, then 120, 110, 100, and
        // repeats.
        int orientation = 1;
        int offsetX = params.startX;
        int offsetY = params.startY;
        // Move back and forth until the key is released
        while (owner.sliding) {
            int i = 0;
            for (; i < params.count; i++) {
                if (orientation != 0) {
                    offsetX += params.stepX;
                    offsetY += params.stepY;
                } else {
                    offsetX -= params.stepX;
                    offsetY -= params.stepY;
                }
                MotionEvent motionMove = KeyMotionFactory.createTouchEvent(offsetX, offsetY, MotionEvent.ACTION_MOVE);
                // Interruptions are ignored, so only the sliding flag ends the loop.
                try {
                    Thread.sleep(5);
                } catch (InterruptedException _ex) {}
                VMouseController.instance.dispatchTouch(motionMove, !isNativeActivity);
            }
            if (orientation != 0) {
                orientation = 0;
            } else {
                orientation = 1;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException _ex) {}
        }
        // The up uses the last offset reached, which can be any point on the line.
        MotionEvent motionUp = KeyMotionFactory.createTouchEvent(offsetX, offsetY, MotionEvent.ACTION_UP);
        VMouseController.instance.dispatchTouch(motionUp, !isNativeActivity);
    }
}
