// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: a motion-sensor event.
package com.yunos.tv.exdeviceservice.sensor;

import com.yunos.tv.exdeviceservice.IEvent;

public class MSensorEvent extends IEvent {
}
