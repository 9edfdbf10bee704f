// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: the listener of its EXDevice events.
package com.yunos.tv.exdeviceservice.client;

import com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent;

public interface OnEXDeviceListener {
    void onEXDevice(EXDeviceEvent event);
}
