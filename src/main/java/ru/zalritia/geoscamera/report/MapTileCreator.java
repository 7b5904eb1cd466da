/*
 * Builds a MapTile from a Parcel through MapTile's Parcel constructor and allocates MapTile
 * arrays. The two Parcelable.Creator methods forward to the named helpers.
 */
package ru.zalritia.geoscamera.report;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * newTileArray returns an array whose slots all start as null, as any new Java object array does.
 */
class MapTileCreator implements Parcelable.Creator<MapTile> {
    public MapTile createTile(Parcel source) {
        return new MapTile(source);
    }

    public MapTile[] newTileArray(int size) {
        return new MapTile[size];
    }

    @Override
    public MapTile createFromParcel(Parcel source) {
        return this.createTile(source);
    }

    @Override
    public MapTile[] newArray(int size) {
        return this.newTileArray(size);
    }
}
