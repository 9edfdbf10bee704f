// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: an external input device as the native service describes it.
package com.yunos.tv.exdeviceservice.client;

public class EXDevice {
    int mDeviceId;
    int mVendorId;
    int mProductId;
    int mDeviceType;
    String mProductName;

    public EXDevice(int deviceId) {
        mDeviceId = deviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public int getVendorId() {
        return mVendorId;
    }

    public int getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public int getDevicetType() {
        return mDeviceType;
    }
}
