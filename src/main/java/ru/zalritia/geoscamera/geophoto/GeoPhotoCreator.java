/*
 * Builds GeoPhoto objects for the Parcelable machinery. createFromParcel passes the parcel to the
 * GeoPhoto(Parcel) constructor, and newArray calls createArray.
 */
package ru.zalritia.geoscamera.geophoto;

import android.os.Parcel;
import android.os.Parcelable;

class GeoPhotoCreator implements Parcelable.Creator<GeoPhoto> {
	
	public GeoPhoto createFromParcel(Parcel in) {
		return readFromParcel(in);
	}
	
	public GeoPhoto readFromParcel(Parcel in) {
		GeoPhoto geoPhotoFromParcel = new GeoPhoto(in);
		return geoPhotoFromParcel;
	}

	public GeoPhoto[] newArray(int size) {
		return createArray(size);
	}
	
	public GeoPhoto[] createArray(int size) {
		return new GeoPhoto[size];
	}

}
