/*
 * Static helpers that summarise geotagged photos: a reverse-geocoded address for one photo, and,
 * for a set of paths, the span of capture times and the area of the box around their coordinates.
 * Photos are fetched through the shared GeoPhotoCache, and getGeoData picks which geo record of a
 * photo the other methods use.
 */
package ru.zalritia.geoscamera.geophoto;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.util.DateUtils;
import ru.zalritia.geoscamera.util.GeoUtils;
import ru.zalritia.geoscamera.util.SizeFormatter;

public class GeosPhotoUtils {
    private static final boolean DEBUG = App.debugMode && false; 

    /**
     * Reverse-geocodes the photo's chosen geo data to one address; every failure path returns the
     * same fallback text.
     */
    public static String getAddress(Context context, GeoPhoto geosPhoto) {
        Geocoder geoCoder = new Geocoder(context);
        GeoSpatialData geoData = getGeoData(geosPhoto);
        if (geoData == null) {
            return new String("Address not determined");
        }
        try {
            List<Address> addresses = geoCoder.getFromLocation(
                    geoData.getLatitude(), geoData.getLongitude(), 1);

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // Join all address lines with commas
                int lines = address.getMaxAddressLineIndex();
                if (lines >= 0) {
                    StringBuilder addressString = new StringBuilder(
                            address.getAddressLine(0));

                    for (int i = 1; i <= lines; i++) {
                        addressString.append(", ");
                        addressString.append(address.getAddressLine(i));
                    }
                    return addressString.toString();
                }
            }
            return new String("Address not determined");
        } catch (IOException e1) {
            return new String("Address not determined");
        }
    }

    /**
     * Formats the earliest and latest capture times with pattern and joins them with " - ".
     * Returns null when no photo has a usable time, and a single dated photo gives the same text
     * on both sides.
     */
    public static String getDateRange(String[] paths, String pattern) {
        long[] bounds = getDateBounds(paths);
        if (bounds == null) {
            return null;
        }
        String earliestDate = DateUtils.formatTimestamp(bounds[0], pattern);
        String latestDate = DateUtils.formatTimestamp(bounds[1], pattern);
        
        if (DEBUG) {
            Log.d("GeosPhotoUtils", "earliestDate = " + earliestDate);
        }
        if (DEBUG) {
            Log.d("GeosPhotoUtils", "latestDate = " + latestDate);
        }
        
        StringBuilder dateRange = new StringBuilder();
        // If formatTimestamp returns null for one end, that end is dropped and the other date
        // appears alone with no separator.
        if (earliestDate != null) {
            dateRange.append(earliestDate);
            
            if (DEBUG) {
                Log.d("GeosPhotoUtils", "earliestDate appended");
            }
        }
        if (earliestDate != null && latestDate != null) {
            dateRange.append(" - ");
            
            if (DEBUG) {
                Log.d("GeosPhotoUtils", " \"-\" appended");
            }
        }
        if (latestDate != null) {
            dateRange.append(latestDate);
            
            if (DEBUG) {
                Log.d("GeosPhotoUtils", "latestDate appended");
            }
        }
        return dateRange.toString();
    }
    
    /**
     * User-entered data wins over sensor data; returns null when the photo has neither, which
     * callers must check.
     */
    public static GeoSpatialData getGeoData(GeoPhoto geoPhoto) {
        GeoSpatialData geoData = null;
        if (geoPhoto.hasUserData()) {
            geoData = geoPhoto.getUserData();
        } else if (geoPhoto.hasSensorData()) {
            geoData = geoPhoto.getSensorData();
        }
        return geoData;
    }
    
    /**
     * Returns {earliest, latest} capture timestamps across the paths, or null when none qualify.
     */
    public static long[] getDateBounds(String[] paths) {
        long[] bounds = new long[2];

        if (DEBUG) {
            Log.d("GeosPhotoUtils", "GeosPhotos count = " + paths.length);
        }
        
        GeoPhotoCache photoManager = GeoPhotoCache.getInstance();
        GeoPhoto geosPhoto;
        ArrayList<Long> timestamps = new ArrayList<Long>();
        
        for (String filePath : paths) {
            geosPhoto = photoManager.getPhoto(filePath);
            long timestamp = DateUtils.parseDate(geosPhoto.getDateTime(), "yyyy:MM:dd HH:mm:ss");
            
            // Non-positive timestamps are skipped, so they never become the earliest bound.
            if (timestamp > 0) {
                timestamps.add(timestamp);
            }
        }
        if (timestamps.size() == 0) {
            return null;
        }
        if (DEBUG) {
            Log.d("GeosPhotoUtils", "Dates count = " + timestamps.size());
        }
        
        // Sorting ascending puts the minimum first and the maximum last; e.g. [300, 100, 200]
        // gives bounds {100, 300}.
        Collections.sort(timestamps);
        long earliestDate = timestamps.get(0);
        long latestDate = timestamps.get(timestamps.size()-1);
        
        bounds[0] = earliestDate;
        bounds[1] = latestDate;
        
        return bounds;
    }
    
    /**
     * Estimates the ground area of the latitude/longitude box around every valid photo position
     * and formats it; returns null when no position qualifies.
     */
    public static String getPhotosArea(String[] paths) {
        GeoPhotoCache photoManager = GeoPhotoCache.getInstance();
        GeoPhoto geosPhoto;
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        LatLng latLng;
        GeoSpatialData geoData;
        double lat;
        double lng;
        
        for (String filePath : paths) {
            geosPhoto = photoManager.getPhoto(filePath);
            geoData = getGeoData(geosPhoto);
            if (geoData != null) {
                lat = geoData.getLatitude();
                lng = geoData.getLongitude();
                // Photos without geo data or with invalid coordinates are left out of the box.
                if (!GeoUtils.isValidCoordinate(lat, lng)) {
                    continue;
                }
                latLng = new LatLng(lat, lng);
                
                if (DEBUG) {
                    Log.d("GeosPhotoUtils", "Lat = "+lat);
                }
                if (DEBUG) {
                    Log.d("GeosPhotoUtils", "Lng = "+lng);
                }
                
                boundsBuilder.include(latLng);
            }
        }
        
        String square = null;
        try {
            LatLngBounds latLngBounds = boundsBuilder.build();
            // A is the north-east corner and C the south-west; B (north latitude, west longitude)
            // and D (south latitude, east longitude) complete the rectangle.
            LatLng A = latLngBounds.northeast;
            LatLng C = latLngBounds.southwest;
            LatLng B = new LatLng(A.latitude, C.longitude);
            LatLng D = new LatLng(C.latitude, A.longitude);
            
            // Horizontal
            float[] o_topWidth = new float[3];
            // distanceBetween writes the distance in metres to element 0. The top edge runs B to
            // A, the bottom C to D, the left B to C and the right A to D.
            Location.distanceBetween(
                    B.latitude,
                    B.longitude,
                    A.latitude, 
                    A.longitude, 
                    o_topWidth);
            float topWidth = o_topWidth[0];
            if (DEBUG) {
                Log.d("GeosPhotoUtils", "Top Width  = " + topWidth);
            }
                    
            float[] o_bottomWidth = new float[3];
            Location.distanceBetween(
                    C.latitude,
                    C.longitude,
                    D.latitude, 
                    D.longitude, 
                    o_bottomWidth); 
            float bottomWidth = o_bottomWidth[0];
            if (DEBUG) {
                Log.d("GeosPhotoUtils", "Bottom Width  = " + bottomWidth);
            }
                    
            // Vertical
            float[] o_leftHeight = new float[3];
            Location.distanceBetween(
                    B.latitude,
                    B.longitude,
                    C.latitude, 
                    C.longitude, 
                    o_leftHeight);
            float leftHeight = o_leftHeight[0];
            if (DEBUG) {
                Log.d("GeosPhotoUtils",    "Left Height  = " + leftHeight);
            }
                    
            float[] o_rightHeight = new float[3];
            Location.distanceBetween(
                    A.latitude,
                    A.longitude,
                    D.latitude, 
                    D.longitude, 
                    o_rightHeight);
            float rightHeight = o_rightHeight[0];
            if (DEBUG) {
                Log.d("GeosPhotoUtils", "Right Height  = " + rightHeight);
            }
                    
            // Average height times average width; e.g. heights 100 and 100 with widths 200 and 100
            // give (200 * 150) / 2 = 15000 square metres. A single point gives all edges 0 and
            // area 0.
            float area = (
                    ((leftHeight + rightHeight)*((topWidth + bottomWidth)/2)) / 2
            );
            if (DEBUG) {
                Log.d("GeosPhotoUtils", "Square  = " + area);
            }
                    
            square = SizeFormatter.formatArea(area);
        } catch (IllegalStateException e) {
            // No included points
            // An IllegalStateException will be thrown if the builder is empty.
        }
        return square;
    }
}
