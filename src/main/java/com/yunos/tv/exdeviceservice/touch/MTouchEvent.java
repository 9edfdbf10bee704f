/*
 * Carries one multi-touch sample (an action, an action index and up to twelve points of id, x and
 * y) as a Parcelable event built on IEvent. The parcel constructor lets the base class read its
 * own fields first, then readFromParcel fills the held MTouchData. writeToParcel writes the same
 * fields in the same order, and both sides must keep that order in step. checkValid tests whether
 * the point count fits the action.
 */
package com.yunos.tv.exdeviceservice.touch;

import android.os.Parcel;
import android.os.Parcelable;

import com.yunos.tv.exdeviceservice.IEvent;

public class MTouchEvent extends IEvent implements Parcelable {
    public final static int MTOUCH_DOWN = 0;
    public final static int MTOUCH_MOVE = 1;
    public final static int MTOUCH_UP = 2;
    public static final int MTOUCH_POINTER_DOWN = 5;
    public static final int MTOUCH_POINTER_UP = 6;
    public static final int MTOUCH_MAX_POINT_COUNT = 12;
    public static final int MTOUCH_INVALID_DATA = 0x7FFFFFFF;

    public MTouchEvent() {
    }

    /**
     * Rebuilds events on the receiving side through the package-private parcel constructor;
     * newArray only allocates empty slots.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MTouchEvent createFromParcel(Parcel source) {
            return new MTouchEvent(source);
        }

        @Override
        public MTouchEvent[] newArray(int size) {
            return new MTouchEvent[size];
        }
    };

    /**
     * Each event owns one MTouchData whose three arrays start out sized to MTOUCH_MAX_POINT_COUNT,
     * which the parcel code relies on.
     */
    private MTouchData mData = new MTouchData();

    MTouchEvent(Parcel source) {
        super(source);
        readFromParcel(source);
    }

    // Checks that the point count is within bounds and fits the action type.
    public boolean checkValid() {
        // For MTOUCH_POINTER_DOWN with mPointCount 1 the fifth clause fails, so the result is
        // false; an action code outside the listed ones passes whenever the count is between 1 and
        // 12.
        return (mData.mPointCount > 0
        && mData.mPointCount <= MTOUCH_MAX_POINT_COUNT
        && (mData.mAction != MTOUCH_DOWN || mData.mPointCount == 1)
        && (mData.mAction != MTOUCH_MOVE || mData.mPointCount > 0)
        && (mData.mAction != MTOUCH_UP || mData.mPointCount == 1)
        && (mData.mAction != MTOUCH_POINTER_DOWN || mData.mPointCount >= 2)
        && (mData.mAction != MTOUCH_POINTER_UP || mData.mPointCount > 0));
    }

    public MTouchData getEventData() {
        // Returns the held object itself, so changes made through it alter this event and what it
        // later writes to a parcel.
        return mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        mData.mPointCount = source.readInt();
        mData.mAction = source.readInt();
        mData.mActionIndex = source.readInt();
        // Arrays are present only when the count is positive, mirroring writeToParcel;
        // readIntArray fills the existing arrays and requires the written length to match theirs.
        if (mData.mPointCount > 0) {
            source.readIntArray(mData.mPointIds);
            source.readIntArray(mData.mPosXs);
            source.readIntArray(mData.mPosYs);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mData:").append(mData);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mData.mPointCount);
        dest.writeInt(mData.mAction);
        dest.writeInt(mData.mActionIndex);
        // All three arrays are written in full, not just the first mPointCount entries, so a
        // receiver with arrays of the same size reads them back.
        if (mData.mPointCount > 0) {
            dest.writeIntArray(mData.mPointIds);
            dest.writeIntArray(mData.mPosXs);
            dest.writeIntArray(mData.mPosYs);
        }
    }

    public static class MTouchData {
        public int mPointCount;
        public int mAction;
        public int mActionIndex;
        public int[] mPosXs;
        public int[] mPosYs;
        public int[] mPointIds;
        public MTouchData() {
            mPointCount = 0;
            // Integer.MAX_VALUE equals MTOUCH_INVALID_DATA, so a fresh object holds no real
            // action, and -1 marks no action index.
            mAction = Integer.MAX_VALUE;
            mActionIndex = -1;
            mPosXs = new int[MTouchEvent.MTOUCH_MAX_POINT_COUNT];
            mPosYs = new int[MTouchEvent.MTOUCH_MAX_POINT_COUNT];
            mPointIds = new int[MTouchEvent.MTOUCH_MAX_POINT_COUNT];
        }

        @Override
        public String toString() {
            // Clamping to the shortest array keeps a count above twelve from indexing past the
            // ends; a zero or negative count prints only the header fields, while a count of 2
            // prints two bracketed triples.
            int count = Math.min(mPointCount,
                    Math.min(mPointIds.length, Math.min(mPosXs.length, mPosYs.length)));
            StringBuilder sb = new StringBuilder();
            sb.append("mPointCount=").append(mPointCount)
                    .append(", mAction=").append(mAction)
                    .append(", mActionIndex=").append(mActionIndex);
            if (count > 0) sb.append(", ");
            for (int i = 0; i < count; i++) {
                sb.append("[").append(mPointIds[i]).append(", ")
                        .append(mPosXs[i]).append(", ")
                        .append(mPosYs[i]).append("] ");
            }
            return sb.toString();
        }
    }
}
