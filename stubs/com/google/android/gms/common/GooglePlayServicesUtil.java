// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services): here the
// services are always present, so only a plain error dialog for a failed connection's code is offered.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * A plain dialog naming the error code, or null for SUCCESS. There is nothing to install or
     * update here, so the dialog only closes and requestCode is not used.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Connection failed, error code " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
