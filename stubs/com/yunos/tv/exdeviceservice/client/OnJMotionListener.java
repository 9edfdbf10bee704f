// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: the listener of its JMotion events.
package com.yunos.tv.exdeviceservice.client;

import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

public interface OnJMotionListener {
    void onJMotion(JMotionEvent event);
}
