/*
 * Saves the map type picked in a dialog under a preference key chosen by the report's orientation,
 * then reloads the fragment's left map type. It works on ReportMapSettingsFragment's state
 * directly, reading its report and writing its mapTypeLeft field.
 */
package ru.zalritia.geoscamera.report;

import android.content.SharedPreferences;

import ru.zalritia.geoscamera.map.MapTypeSelectedListener;
import ru.zalritia.geoscamera.preferences.MapPreferences;

class MapTypePreferenceListener implements MapTypeSelectedListener {

    final ReportMapSettingsFragment fragment;

    MapTypePreferenceListener(ReportMapSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /** When user select map type from the dialog */
    @Override
    public void onMapTypeSelected(int which) {
        SharedPreferences.Editor mapTypePrefs = MapPreferences.getPreferences().edit();
        // Portrait, landscape and album each write their own key; any other orientation stores
        // nothing but still reaches the reload below.
        switch (fragment.report.getOrientation()) {
            case PORTRAIT:
                mapTypePrefs.putInt("report_port_left_map_type", which);
                // commit() writes before returning, so the value is stored before
                // restoreLeftMapType runs.
                mapTypePrefs.commit();
                break;
            case LANDSCAPE:
                mapTypePrefs.putInt("report_land_map_type", which);
                mapTypePrefs.commit();
                break;
            case ALBUM:
                mapTypePrefs.putInt("report_album_general_map_type", which);
                mapTypePrefs.commit();
                break;
            default: break;
        }
        // Reload left map type from preferences
        fragment.mapTypeLeft = fragment.restoreLeftMapType();
    }
}
