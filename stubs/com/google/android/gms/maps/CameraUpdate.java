// Stand-in for the Google Maps Android API class CameraUpdate: a camera move for
// GoogleMap.moveCamera and animateCamera, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera after the move, from the camera and view size before it. */
    abstract CameraPosition apply(Projection current);
}
