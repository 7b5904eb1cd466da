/*
 * Parcelable creator that rebuilds ReportSettings objects from a parcel and makes ReportSettings
 * arrays; the untyped interface methods delegate to the typed helpers.
 */
package ru.zalritia.geoscamera.report;

import android.os.Parcel;
import android.os.Parcelable;

class ReportSettingsCreator implements Parcelable.Creator {
    public ReportSettings readSettings(Parcel parcel) {
        return new ReportSettings(parcel);
    }

    public ReportSettings[] newSettingsArray(int size) {
        return new ReportSettings[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readSettings(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSettingsArray(size);
    }
}
