/*
 * Parcelable creator for Connection. createFromParcel builds a Connection with its Parcel
 * constructor, and newArray returns a Connection[] of the given size with null slots.
 */
package ru.zalritia.geoscamera.connections;

import android.os.Parcel;
import android.os.Parcelable;

class ConnectionCreator implements Parcelable.Creator {
    public Connection parseParcel(Parcel source) {
        return new Connection(source);
    }

    public Connection[] newConnectionArray(int size) {
        return new Connection[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newConnectionArray(size);
    }
}
