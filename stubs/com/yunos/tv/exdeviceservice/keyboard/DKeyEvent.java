// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: a key event; the native service fills its data.
package com.yunos.tv.exdeviceservice.keyboard;

import com.yunos.tv.exdeviceservice.IEvent;

public class DKeyEvent extends IEvent {
    private final DKeyData mData = new DKeyData();

    public DKeyData getEventData() {
        return mData;
    }

    public static class DKeyData {
        public int[] mKeyCodes = new int[1];
        public int[] mActions = new int[1];
    }
}
