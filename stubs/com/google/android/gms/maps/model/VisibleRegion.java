// Stand-in for the Google Maps Android API class VisibleRegion: the part of the earth the map shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    /** The smallest rectangle holding the four corners of the view. */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
