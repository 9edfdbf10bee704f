/*
 * Background task that presses at the start point, then drags in count steps of (stepX, stepY), 16
 * ms apart, and leaves the touch down. MouseKeyDispatcher sends the matching up when the key is
 * released.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.view.MotionEvent;

import com.calnovex.vmousesdk.activity.CalnovexBaseNativeActivity;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.mouse.inject.KeyMotionFactory;

final class PressDragTask
    implements Runnable {

    final MouseKeyDispatcher owner;
    private SwipeParams params;

    public PressDragTask(MouseKeyDispatcher owner, SwipeParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        boolean isNativeActivity = VMouseController.instance.currentActivity instanceof CalnovexBaseNativeActivity;
        MotionEvent motionDown = KeyMotionFactory.createTouchEvent(params.startX,
                                                                   params.startY,
                                                                   MotionEvent.ACTION_DOWN);
        VMouseController.instance.dispatchTouch(motionDown, !isNativeActivity);
        // Moves go to start + step × i for i from 1 to count. Example: start 100, step 20, count 3
        // gives 120, 140, 160.
        for (int i=1; i<=params.count; i++) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {}
            MotionEvent motionMove = KeyMotionFactory.createTouchEvent(params.startX + params.stepX * i,
                                                                       params.startY + params.stepY * i ,
                                                                       MotionEvent.ACTION_MOVE);
            VMouseController.instance.dispatchTouch(motionMove, !isNativeActivity);
        }
    }
}
