/*
 * Parcelable creator that rebuilds GeoSpatialData objects from a parcel through their parcel
 * constructor and allocates typed arrays of the requested size.
 */
package ru.zalritia.geoscamera.geophoto;

import android.os.Parcel;
import android.os.Parcelable;

class GeoSpatialDataCreator implements Parcelable.Creator{

	public GeoSpatialData readGeoSpatialData(Parcel in) {
		return new GeoSpatialData(in);
	}

	public GeoSpatialData[] newGeoSpatialDataArray(int size) {
		return new GeoSpatialData[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readGeoSpatialData(parcel);
	}

	@Override
	public Object[] newArray(int paramInt) {
		return newGeoSpatialDataArray(paramInt);
	}
}
