// Stand-in for the Google Maps Android API class Polygon: a filled outline placed on a map.
package com.google.android.gms.maps.model;

public final class Polygon {

    private final PolygonOptions options;
    private final Runnable onChange;
    private float zIndex;

    /** onChange runs after each change, so the map can redraw. */
    public Polygon(PolygonOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    /** Shapes with a higher z-index are drawn over those with a lower one. */
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        onChange.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    public PolygonOptions getOptions() {
        return options;
    }
}
