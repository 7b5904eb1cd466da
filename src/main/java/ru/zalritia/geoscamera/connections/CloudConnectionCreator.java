/*
 * Parcelable creator that rebuilds CloudConnection objects from a Parcel. The untyped Creator
 * methods forward to the typed helpers, so createFromParcel returns a CloudConnection and newArray
 * returns a CloudConnection[] of the requested length with null slots.
 */
package ru.zalritia.geoscamera.connections;

import android.os.Parcel;
import android.os.Parcelable;

class CloudConnectionCreator implements Parcelable.Creator {
    public CloudConnection parseParcel(Parcel source) {
        return new CloudConnection(source);
    }

    public CloudConnection[] newCloudConnectionArray(int size) {
        return new CloudConnection[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newCloudConnectionArray(size);
    }
}
