// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: the raw payload an event carries (none here).
package com.yunos.tv.exdeviceservice.exdevice;

import android.os.Parcel;
import android.os.Parcelable;

public class RawData implements Parcelable {
    public static final Parcelable.Creator<RawData> CREATOR = new Parcelable.Creator<RawData>() {
        @Override
        public RawData createFromParcel(Parcel source) {
            return new RawData();
        }

        @Override
        public RawData[] newArray(int size) {
            return new RawData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
