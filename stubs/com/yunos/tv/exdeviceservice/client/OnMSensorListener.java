// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: the listener of its MSensor events.
package com.yunos.tv.exdeviceservice.client;

import com.yunos.tv.exdeviceservice.sensor.MSensorEvent;

public interface OnMSensorListener {
    void onMSensor(MSensorEvent event);
}
