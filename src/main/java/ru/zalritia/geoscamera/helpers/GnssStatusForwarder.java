package ru.zalritia.geoscamera.helpers;

import android.annotation.TargetApi;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.os.Build;

/**
 * Passes GNSS status events to the tracker's status callback as the matching GpsStatus events,
 * on systems that no longer deliver GpsStatus events.
 */
@TargetApi(Build.VERSION_CODES.N)
class GnssStatusForwarder extends GnssStatus.Callback {
	final LocationTracker tracker;

	GnssStatusForwarder(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onStarted() {
		tracker.statusCallback.onStatusChanged(GpsStatus.GPS_EVENT_STARTED);
	}

	@Override
	public void onStopped() {
		tracker.statusCallback.onStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
	}

	@Override
	public void onFirstFix(int ttffMillis) {
		tracker.statusCallback.onStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
	}

	@Override
	public void onSatelliteStatusChanged(GnssStatus status) {
		tracker.statusCallback.onStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
	}
}
