/*
 * Parcelable creator that rebuilds ImageInfo objects from a parcel through their parcel
 * constructor and allocates typed arrays of the requested size.
 */
package ru.zalritia.geoscamera.geophoto;

import android.os.Parcel;
import android.os.Parcelable;

class ImageInfoCreator implements Parcelable.Creator{

	public ImageInfo readImageInfo(Parcel in) {
		return new ImageInfo(in);
	}

	public ImageInfo[] newImageInfoArray(int size) {
		return new ImageInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readImageInfo(parcel);
	}

	@Override
	public Object[] newArray(int paramInt) {
		return newImageInfoArray(paramInt);
	}
}
