// Stand-in for the Google Maps Android API class UiSettings: which touch gestures the map view
// answers (MapView reads these flags).
package com.google.android.gms.maps;

public final class UiSettings {

    boolean scrollGestures = true;
    boolean zoomGestures = true;
    boolean rotateGestures = true;

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    /** The plain map is always seen from straight above and has no tilt gesture to switch. */
    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        zoomGestures = enabled;
        rotateGestures = enabled;
    }
}
