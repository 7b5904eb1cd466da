/*
 * Rebuilds a ReportForm from a Parcel with ReportForm's Parcel constructor and allocates
 * ReportForm arrays. The Parcelable.Creator overrides forward to createForm and newFormArray.
 */
package ru.zalritia.geoscamera.report;

import android.os.Parcel;
import android.os.Parcelable;

class ReportFormCreator implements Parcelable.Creator<ReportForm> {
    public ReportForm createForm(Parcel source) {
        return new ReportForm(source);
    }

    public ReportForm[] newFormArray(int size) {
        return new ReportForm[size];
    }

    @Override
    public ReportForm createFromParcel(Parcel source) {
        return this.createForm(source);
    }

    @Override
    public ReportForm[] newArray(int size) {
        return this.newFormArray(size);
    }
}
