// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: a air-mouse event.
package com.yunos.tv.exdeviceservice.amouse;

import com.yunos.tv.exdeviceservice.IEvent;

public class AMouseEvent extends IEvent {
}
