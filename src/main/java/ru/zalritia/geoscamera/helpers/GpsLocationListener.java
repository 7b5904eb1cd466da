package ru.zalritia.geoscamera.helpers;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Passes raw GPS fixes to the tracker's status callback, which reads altitude and satellites.
 */
class GpsLocationListener implements LocationListener {

	final LocationTracker tracker;

	GpsLocationListener(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onLocationChanged(Location location) {
		tracker.statusCallback.onLocationChanged(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
