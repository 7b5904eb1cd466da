/*
 * Parcelable creator that rebuilds ReportPage objects from a parcel and makes ReportPage arrays;
 * the untyped interface methods delegate to the typed ones.
 */
package ru.zalritia.geoscamera.report;

import android.os.Parcel;
import android.os.Parcelable;

class ReportPageCreator implements Parcelable.Creator {
    public ReportPage readPage(Parcel parcel) {
        return new ReportPage(parcel);
    }

    public ReportPage[] newPageArray(int size) {
        return new ReportPage[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readPage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newPageArray(size);
    }
}
