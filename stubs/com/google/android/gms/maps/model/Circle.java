// Stand-in for the Google Maps Android API class Circle: a circle placed on a map.
package com.google.android.gms.maps.model;

public final class Circle {

    private final CircleOptions options;
    private final Runnable onChange;
    private float zIndex;

    /** onChange runs after each change, so the map can redraw. */
    public Circle(CircleOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
        this.zIndex = options.getZIndex();
    }

    /** Shapes with a higher z-index are drawn over those with a lower one. */
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        onChange.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    public CircleOptions getOptions() {
        return options;
    }
}
