/*
 * Keeps one type and one zoom per map, keyed by the map index after a fixed prefix; for example,
 * index 2 uses "map_type_2" and "map_zoom_2".
 */
package ru.zalritia.geoscamera.preferences;

import android.content.SharedPreferences;

/**
 * Map types and zooms of the viewer's maps and of the report maps.
 */
public class MapPreferences {

    public static SharedPreferences getPreferences() {
        return AppPreferences.getDefault();
    }

    public static int getMapType(int mapIndex) {
        // An unset type reads as 0.
        return getPreferences().getInt("map_type_" + mapIndex, 0);
    }

    public static void setMapType(int mapIndex, int type) {
        getPreferences().edit().putInt("map_type_" + mapIndex, type).commit();
    }

    public static float getMapZoom(int mapIndex) {
        // An unset zoom reads as 17.
        return getPreferences().getFloat("map_zoom_" + mapIndex, 17f);
    }

    public static void setMapZoom(int mapIndex, float zoom) {
        getPreferences().edit().putFloat("map_zoom_" + mapIndex, zoom).commit();
    }
}
