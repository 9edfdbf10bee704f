// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: the listener of its AMouse events.
package com.yunos.tv.exdeviceservice.client;

import com.yunos.tv.exdeviceservice.amouse.AMouseEvent;

public interface OnAMouseListener {
    void onAMouse(AMouseEvent event);
}
