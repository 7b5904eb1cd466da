/*
 * Parcelable.Creator for EmailConnection: createFromParcel hands the Parcel to the
 * EmailConnection(Parcel) constructor, and newArray allocates an EmailConnection array of the
 * requested size.
 */
package ru.zalritia.geoscamera.connections;

import android.os.Parcel;
import android.os.Parcelable;

class EmailConnectionCreator implements Parcelable.Creator {
	public EmailConnection createEmailConnection(Parcel source) {
		return new EmailConnection(source);
	}

	public EmailConnection[] newEmailConnectionArray(int size) {
		return new EmailConnection[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createEmailConnection(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newEmailConnectionArray(size);
	}
}
