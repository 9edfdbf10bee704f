// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: the listener of its key and key-combination events.
package com.yunos.tv.exdeviceservice.client;

import com.yunos.tv.exdeviceservice.keyboard.CombKeyEvent;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;

public interface OnDKeyListener {
    void onDKey(DKeyEvent event);

    void onCombKey(CombKeyEvent event);
}
