/*
 * Recreates a Report from a Parcel through Report's Parcel constructor and allocates Report
 * arrays. The Parcelable.Creator overrides simply delegate to the named helpers.
 */
package ru.zalritia.geoscamera.report;

import android.os.Parcel;
import android.os.Parcelable;

class ReportCreator implements Parcelable.Creator<Report> {

    @Override
    public Report createFromParcel(Parcel source) {
        return this.createReport(source);
    }

    @Override
    public Report[] newArray(int size) {
        return this.newReportArray(size);
    }

    public Report createReport(Parcel source) {
        return new Report(source);
    }

    /**
     * The returned array holds only nulls until the caller fills it.
     */
    public Report[] newReportArray(int size) {
        return new Report[size];
    }
}
