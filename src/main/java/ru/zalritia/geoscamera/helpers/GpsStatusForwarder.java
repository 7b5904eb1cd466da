/*
 * Passes each GPS status event code unchanged to the tracker's statusCallback, which is read
 * afresh on every event.
 */
package ru.zalritia.geoscamera.helpers;

import android.location.GpsStatus;

class GpsStatusForwarder  implements GpsStatus.Listener{

	final LocationTracker tracker;
	
	GpsStatusForwarder(LocationTracker tracker){
		this.tracker = tracker;
	}
	
	@Override
	public void onGpsStatusChanged(int event) {
		tracker.statusCallback.onStatusChanged(event);
	}

}
