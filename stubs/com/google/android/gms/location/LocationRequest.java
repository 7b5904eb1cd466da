// Stand-in for com.google.android.gms.location.LocationRequest (Google Play services location): the
// priority and intervals a LocationClient asks the LocationManager for.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000;
    private long fastestInterval = 600000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** PRIORITY_HIGH_ACCURACY adds the GPS provider to the network provider. */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Milliseconds between updates, handed to the LocationManager as its minimum time. */
    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /** Fixes closer together than this are not forwarded. */
    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }
}
