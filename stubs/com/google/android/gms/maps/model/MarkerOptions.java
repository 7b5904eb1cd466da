// Stand-in for the Google Maps Android API class MarkerOptions: what a new marker looks like.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private float alpha = 1f;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private boolean flat;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The point of the image, in fractions of its width and height, that sits on the position. */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** A flat marker turns with the map; others stay upright on the screen. */
    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isFlat() {
        return flat;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
