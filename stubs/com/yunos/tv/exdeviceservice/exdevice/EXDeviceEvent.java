// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: a device-list-change event.
package com.yunos.tv.exdeviceservice.exdevice;

import com.yunos.tv.exdeviceservice.IEvent;

public class EXDeviceEvent extends IEvent {
}
