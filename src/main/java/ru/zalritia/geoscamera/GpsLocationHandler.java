/*
 * Receives location results and play-services errors for the camera screen. For each fix, it
 * writes the coordinates and accuracy into the activity's shared geoData. It then hands that
 * geoData to the map controller and shows formatted latitude and longitude text. When the location
 * service cannot connect, it shows the play-services resolution dialog inside a dialog fragment.
 * onCancel finishes the activity when a dialog it listens to is cancelled.
 */
package ru.zalritia.geoscamera;

import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;

import ru.zalritia.geoscamera.helpers.LocationCallback;
import ru.zalritia.geoscamera.util.CoordinateFormatter;

//-------------------------------------------------------------------------------------------------

class GpsLocationHandler implements LocationCallback, DialogInterface.OnCancelListener {

    //---------------------------------------------------------------------------------------------
    GpsLocationHandler (CameraActivity activity) {
        m_activity = activity;
    }
	//---------------------------- I N T E R F A C E  LocationCallback----------------------------
	@Override
	public void onConnectionFailed(int statusCode) {
		// Logged only when the activity's debug flag is set.
		if(m_activity.debug) {Log.v("CameraActivity", "onGooglePlayServiceError");}
        // getErrorDialog returns null when the status code has no resolution dialog, which the
        // check below handles by showing nothing; 9000 is the request code passed back with the
        // activity result.
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, m_activity, 9000);
        if (dialog != null) {
            // Hosting the dialog in a DialogFragment lets the framework manage it across the
            // activity lifecycle.
            ErrorDialogFragment errorFragment = new ErrorDialogFragment();
            errorFragment.setDialog(dialog);
            // ErrorDialogFragment extends the framework DialogFragment, so it needs the activity's
            // framework fragment manager, not the support one.
            errorFragment.show(m_activity.getFragmentManager(), "Location Updates");
        }
	}
	@Override
	public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        float accuracy = location.getAccuracy();

        // Each new fix overwrites the previous coordinates; altitude and satellite count are
        // maintained separately.
        m_activity.geoData.setLatitude(latitude);
        m_activity.geoData.setLongitude(longitude);
        m_activity.geoData.setLocationAccuracy(accuracy);
        m_activity.geoData.setLocationProvider(4);

        // Called only after geoData holds the new values, so the map controller sees the current
        // fix.
        m_activity.mapController.updateGeoData(m_activity.geoData);

        // Update UI
        String latitude_text = CoordinateFormatter.formatCoordinateWithAccuracy(latitude, accuracy);
        // Longitude uses the Text variant of the formatter, while latitude uses
        // formatCoordinateWithAccuracy.
        String longitude_text = CoordinateFormatter.formatCoordinateWithAccuracyText(longitude, accuracy);
        m_activity.latitudeView.setText(latitude_text);
        m_activity.longitudeView.setText(longitude_text);
	}
	//---------------------------------------------------------------------------------------------
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the error dialog closes the activity
        m_activity.finish();
    }
	//---------------------------------------------------------------------------------------------

    private CameraActivity m_activity;

    //---------------------------------------------------------------------------------------------
}

//-------------------------------------------------------------------------------------------------
