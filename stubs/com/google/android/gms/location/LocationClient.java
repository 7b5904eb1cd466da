// Stand-in for com.google.android.gms.location.LocationClient (Google Play services fused location):
// hands on to android's LocationManager, GPS and network providers. connect() reports onConnected on
// the main looper; requests register android listeners whose fixes are forwarded to the caller.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {

    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> registered =
            new HashMap<LocationListener, android.location.LocationListener>();
    private LocationManager locationManager;
    private boolean connected;

    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.INTERNAL_ERROR, null));
                return;
            }
            connected = true;
            connectionCallbacks.onConnected(null);
        }
    };

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
                          OnConnectionFailedListener failedListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    @Override
    public void connect() {
        if (connected) {
            return;
        }
        handler.removeCallbacks(connectTask);
        handler.post(connectTask);
    }

    /** Drops every request still registered. */
    @Override
    public void disconnect() {
        handler.removeCallbacks(connectTask);
        for (android.location.LocationListener forward : registered.values()) {
            locationManager.removeUpdates(forward);
        }
        registered.clear();
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /** The newer of the GPS and network providers' last known fixes; null when not connected. */
    public Location getLastLocation() {
        if (!connected) {
            return null;
        }
        Location gps = lastKnown(LocationManager.GPS_PROVIDER);
        Location network = lastKnown(LocationManager.NETWORK_PROVIDER);
        if (gps == null) {
            return network;
        }
        if (network == null || network.getTime() <= gps.getTime()) {
            return gps;
        }
        return network;
    }

    private Location lastKnown(String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Asks the network provider, and with PRIORITY_HIGH_ACCURACY the GPS provider too, for fixes at
     * the request's interval, delivered on the main looper. A second request for the same listener
     * replaces the first.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        if (!connected) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        removeLocationUpdates(listener);
        final long fastestMillis = request.getFastestInterval();
        android.location.LocationListener forward = new android.location.LocationListener() {
            private Location last;

            @Override
            public void onLocationChanged(Location location) {
                // Both providers feed this one listener; a fix less than the fastest interval after
                // the last one forwarded (or older than it) is dropped.
                if (last != null
                        && (location.getElapsedRealtimeNanos() - last.getElapsedRealtimeNanos()) / 1000000 < fastestMillis) {
                    return;
                }
                last = location;
                listener.onLocationChanged(location);
            }
        };
        List<String> providers = locationManager.getAllProviders();
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                && providers.contains(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, forward,
                    Looper.getMainLooper());
        }
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.getInterval(), 0, forward,
                    Looper.getMainLooper());
        }
        registered.put(listener, forward);
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener forward = registered.remove(listener);
        if (forward != null) {
            locationManager.removeUpdates(forward);
        }
    }
}
