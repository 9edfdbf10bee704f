/*
 * Parcelable event holding a device id, -1 by default, and a RawData payload; writeToParcel and
 * readFromParcel handle the two fields in the same order, id first.
 */
package com.yunos.tv.exdeviceservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.yunos.tv.exdeviceservice.exdevice.RawData;

public class IEvent implements Parcelable {
	/**
	 * Rebuilds events from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator<IEvent>() {
		@Override
		public IEvent createFromParcel(final Parcel source) {
			return new IEvent(source);
		}

		@Override
		public IEvent[] newArray(final int size) {
			return new IEvent[size];
		}
	};
	private int mDeviceId = -1;
	private RawData mRawData = new RawData();

	public IEvent() {
	}

	public IEvent(final int deviceId, final RawData rawData) {
		this.mDeviceId = deviceId;
		this.mRawData = rawData;
	}

	public IEvent(final Parcel source) {
		this.readFromParcel(source);
	}

	public int describeContents() {
		return 0;
	}

	public int getDeviceId() {
		return this.mDeviceId;
	}

	public RawData getRawData() {
		return this.mRawData;
	}

	/**
	 * Must read in the order writeToParcel writes: an int, then a value loaded with RawData's
	 * class loader.
	 */
	public void readFromParcel(final Parcel source) {
		this.mDeviceId = source.readInt();
		this.mRawData = (RawData) source.readValue(RawData.class.getClassLoader());
	}

	public void setDeviecId(final int id) {
		this.mDeviceId = id;
	}

	public void setRawData(final RawData rd) {
		this.mRawData = rd;
	}

	/**
	 * Shows only the device id; the payload is left out.
	 */
	public String toString() {
		final StringBuilder s = new StringBuilder();
		s.append("mDeviceId:").append(this.mDeviceId);
		return s.toString();
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(this.mDeviceId);
		dest.writeValue(this.mRawData);
	}
}
