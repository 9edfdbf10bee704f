// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: a key-combination event.
package com.yunos.tv.exdeviceservice.keyboard;

import com.yunos.tv.exdeviceservice.IEvent;

public class CombKeyEvent extends IEvent {
}
