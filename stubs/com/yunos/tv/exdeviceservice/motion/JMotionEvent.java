// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: a joystick motion event; the native service fills its axis values.
package com.yunos.tv.exdeviceservice.motion;

import com.yunos.tv.exdeviceservice.IEvent;

public class JMotionEvent extends IEvent {
    private final JMotionData mData = new JMotionData();

    public JMotionData getEventData() {
        return mData;
    }

    public static class JMotionData {
        public float[] mValues = new float[8];

        public float getValue(int axis) {
            return mValues[axis];
        }
    }
}
