// Stand-in for the Google Maps Android API class MapsInitializer: readies the maps classes.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** The plain map needs nothing loaded before use, so there is nothing to do and nothing fails. */
    public static void initialize(Context context) {
    }
}
