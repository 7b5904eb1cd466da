package ru.zalritia.geoscamera.geoobject;

import com.google.android.gms.maps.model.LatLng;

/**
 * Interface to listen for events as user has picked new location through {@link EditLocationDialog}
 */
public interface OnLocationPickedListener {
    /**
     * Receives the latitude and longitude the user confirmed.
     */
    public void onLocationPicked(final LatLng location);
}
