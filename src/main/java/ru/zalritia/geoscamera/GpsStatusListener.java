/*
 * Keeps the camera screen's GPS indicators current from location status events and position
 * updates. handleGpsEvent records the last engine event in m_gps_status, which getGpsStatus
 * returns. It also switches the GPS icon and clears the satellite count when the engine starts or
 * stops. onLocationChanged stores altitude and satellite count in the activity's geoData and shows
 * them. Any location update then switches the icon to the fix state. All writes go to views and
 * data owned by the activity.
 */
package ru.zalritia.geoscamera;

import android.location.GpsStatus;
import android.location.Location;
import android.util.Log;

import ru.zalritia.geoscamera.helpers.LocationStatusCallback;
import ru.zalritia.geoscamera.util.CoordinateFormatter;

//-------------------------------------------------------------------------------------------------

class GpsStatusListener implements LocationStatusCallback {

    //---------------------------- C O N S T R U C T O R S ----------------------------------------

    GpsStatusListener(CameraActivity activity) {
        m_activity = activity;
    }

    //---------------------------- I N T E R F A C E  LocationStatusCallback----------------------

    public int getGpsStatus() {
        // Returns 0 before any event arrives, which matches none of the event constants handled
        // below.
        return m_gps_status;
    }
    @Override
    public void onStatusChanged(int event) {
        // Status events take the same path as direct calls to handleGpsEvent.
        handleGpsEvent(event);
    }
    @Override
    public void onLocationChanged(Location location) {
        String altitude_text;
        double altitude, current_altitude;
        // Altitude is handled only when the fix reports one; otherwise the stored value and the
        // view are left unchanged.
        if (location.hasAltitude()) {
            altitude = location.getAltitude();
            current_altitude = m_activity.geoData.getAltitude();
            // a zero altitude does not replace a known one
            if ((altitude == 0.0) && (current_altitude != 0.0)) {
                // With a stored 152.0 m and a new reading of 0.0, the method returns here, so the
                // satellite count and the fix icon are also not updated for this location.
                return;
            }
            m_activity.geoData.setAltitude(altitude);
            altitude_text = CoordinateFormatter.formatAltitude(altitude);
            m_activity.altitudeView.setText(altitude_text);
        }

        // update satellites count
        if (location.getExtras() != null) {
            // getInt returns 0 when the extras carry no "satellites" entry.
            int satellites_number = location.getExtras().getInt ("satellites");
            m_activity.geoData.setSatellitesNumber(satellites_number);
            m_activity.satellitesView.setText(Integer.toString(satellites_number));
        }

        // a location update means the GPS has a fix
        m_activity.gpsStateIcon.setImageResource(R.drawable.ic_gps_fix);
    }

    //---------------------------------------------------------------------------------------------

    public void handleGpsEvent(int event) {
        // Only the start, stop and first-fix events change m_gps_status; the satellite status
        // event just logs, and any other event is ignored.
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                if(m_activity.debug) {Log.i("ProvidersState","GPS_EVENT_STARTED");}
                m_gps_status = GpsStatus.GPS_EVENT_STARTED;
                // The satellite count is cleared on start and stop because the old count no longer
                // applies.
                m_activity.satellitesView.setText("");
                m_activity.gpsStateIcon.setImageResource(R.drawable.ic_gps_enable);
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                if(m_activity.debug) {Log.i("ProvidersState","GPS_EVENT_STOPPED");}
                m_gps_status = GpsStatus.GPS_EVENT_STOPPED;
                m_activity.satellitesView.setText("");
                m_activity.gpsStateIcon.setImageResource(R.drawable.ic_gps_disable);
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                if(m_activity.debug) {Log.i("ProvidersState","GPS_EVENT_FIRST_FIX");}
                m_gps_status = GpsStatus.GPS_EVENT_FIRST_FIX;
                // First fix switches the icon without touching the satellite text, which
                // onLocationChanged fills in.
                m_activity.gpsStateIcon.setImageResource(R.drawable.ic_gps_fix);
                break;

            // This event is not stored, so m_gps_status keeps the last start, stop or first-fix
            // value.
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                if(m_activity.debug) {Log.d("ProvidersState","GPS_EVENT_SATELLITE_STATUS");}
                break;
        }
    }

    //---------------------------------------------------------------------------------------------

    private int m_gps_status;
    /**
     * The activity owns all views and geoData that this listener updates.
     */
    private CameraActivity m_activity;

    //---------------------------------------------------------------------------------------------
}

//-------------------------------------------------------------------------------------------------
