/*
 * Converts the popup menu's map type index into a Google Maps type constant, and turns such a
 * constant into a localized name for reports.
 */
package ru.zalritia.geoscamera.map;

import android.content.Context;

import ru.zalritia.geoscamera.R;

public class MapTypeUtils {

    // переводит индекс пункта меню (0 - обычная, 1 - гибрид, 2 - спутник) в тип карты GoogleMap
    public static int toGoogleMapCode(int mapType) {
        // Any index other than 1 or 2, including 0 and negative values, gives the normal map type.
        int type = com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL;
        switch (mapType) {
            case 1:
                type = com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID;
                break;
            case 2:
                type = com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE;
                break;
        }
        return type;
    }

    /**
     * Expects a GoogleMap type code such as toGoogleMapCode returns, not a menu index. The terrain
     * code and any unknown code fall back to the name of the normal map.
     */
    public static String getMapTypeName(int type, Context context) {
        String result;

        switch (type) {
            case com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL:
                result = context.getString(R.string.report_map_name_google_normal);
                break;
            case com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID:
                result = context.getString(R.string.report_map_name_google_hybrid);
                break;
            case com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE:
                result = context.getString(R.string.report_map_name_google_satellite);
                break;
            default:
                result = context.getString(R.string.report_map_name_google_normal);
                break;
        }

        return result;
    }
}
