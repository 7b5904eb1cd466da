package ru.zalritia.geoscamera.helpers;

import android.location.Location;

/**
 * Receives GPS engine status events alongside location updates.
 */
public interface LocationStatusCallback {
    void onLocationChanged(Location location);  // обновление координат

    void onStatusChanged(int status);  // изменение статуса GPS
}
