/*
 * Approximate geographic helpers: meters per degree, the last known device fix, flat offsets and a
 * zero check.
 */
package ru.zalritia.geoscamera.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

/**
 * Geographic utils
 */
public class GeoUtils {

	public static double lonMetersPerDegree(double lat) {		
		// About 111111 m per degree at the equator, scaled by cos(lat), so latitude 60 gives about
		// 55556 m.
		return 111111d * Math.cos(Math.toRadians(lat));
	}

	public static Location getLastKnownLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// Falls back to the network provider when GPS has no fix; the result is null if neither
		// provider has one.
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}

	public static LatLng offsetLatLng(LatLng source, float distance, float azimuth) {
		double latFactor = distance / 111111d;
		// Azimuth 0 moves north and 90 moves east: 1000 m at azimuth 90 from latitude 60 adds
		// about 0.018° of longitude and no latitude.
		double latOffset = latFactor * Math.cos(Math.toRadians(azimuth));
		
		double lonFactor = distance / lonMetersPerDegree(source.latitude);
		double lonOffset = lonFactor * Math.sin(Math.toRadians(azimuth));
		
		return new LatLng(source.latitude + latOffset, source.longitude + lonOffset);
	}

	public static boolean isValidCoordinate(double latitude, double longitude) {
		// Only the point (0, 0) counts as invalid.
		return latitude != 0 || longitude != 0;
	}
}
