/*
 * Parcelable creator that rebuilds AbsSpinner.SavedState objects from a parcel and allocates
 * arrays of that type.
 */
package com.cyrador.tv.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        return new AbsSpinner.SavedState(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        // Every element of the new array starts as null.
        return new AbsSpinner.SavedState[size];
    }
}
