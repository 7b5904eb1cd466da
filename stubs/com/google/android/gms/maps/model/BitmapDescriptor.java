// Stand-in for the Google Maps Android API class BitmapDescriptor: the image of a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image the map draws for a marker; null when none was given. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
