/*
 * Plays one complete swipe: a touch down at the start, count moves 16 ms apart, then a touch up at
 * the last move position. MouseKeyDispatcher runs it on the background executor for native
 * activities and inline otherwise.
 */
package com.calnovex.vmousesdk.mouse.input;

import android.view.MotionEvent;

import com.calnovex.vmousesdk.activity.CalnovexBaseNativeActivity;
import com.calnovex.vmousesdk.config.VMouseController;
import com.calnovex.vmousesdk.mouse.inject.KeyMotionFactory;

final class SwipeReleaseTask
    implements Runnable {

    final MouseKeyDispatcher owner;
    private SwipeParams params;

    public SwipeReleaseTask(MouseKeyDispatcher owner, SwipeParams params) {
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
        int  i = 1;
        for (; i <= params.count; i++) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {}
            MotionEvent motionMove = KeyMotionFactory.createTouchEvent(params.startX + params.stepX * i,
                                                                       params.startY + params.stepY * i ,
                                                                       MotionEvent.ACTION_MOVE);
            VMouseController.instance.dispatchTouch(motionMove, !isNativeActivity);
        }
        // The loop leaves i at count + 1, so i - 1 is count and the up lands on the last move.
        // Example: start 100, step 20, count 3 gives moves to 120, 140, 160 and the up at 160.
        MotionEvent motionUp = KeyMotionFactory.createTouchEvent(params.startX + (i - 1) * params.stepX,
                                                                 params.startY + (i - 1) * params.stepY,
                                                                 MotionEvent.ACTION_UP);
        VMouseController.instance.dispatchTouch(motionUp, !isNativeActivity);
    }
}
