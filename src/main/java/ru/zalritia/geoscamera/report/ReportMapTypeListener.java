/*
 * Stores the map type picked for a report's right-hand map in MapPreferences, under a key chosen
 * by the report's orientation, then has the owner reload its right map type.
 */
package ru.zalritia.geoscamera.report;

import android.content.SharedPreferences;

import ru.zalritia.geoscamera.map.MapTypeSelectedListener;
import ru.zalritia.geoscamera.preferences.MapPreferences;

class ReportMapTypeListener implements MapTypeSelectedListener {
    final ReportMapSettingsFragment owner;

    ReportMapTypeListener(ReportMapSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMapTypeSelected(int mapType) {
        SharedPreferences.Editor prefs = MapPreferences.getPreferences().edit();

        ReportType orientation = owner.report.getOrientation();
        // Only PORTRAIT and ALBUM have keys; for LANDSCAPE nothing is saved, yet the owner still
        // reloads below.
        switch (orientation) {
            case PORTRAIT: {
                prefs.putInt("report_port_right_map_type", mapType);
                // commit finishes the write before returning, so the value is stored before
                // restoreRightMapType runs.
                prefs.commit();

                break;
            }
            case ALBUM: {
                prefs.putInt("report_album_page_map_type", mapType);
                prefs.commit();

                break;
            }
        }

        owner.mapTypeRight = owner.restoreRightMapType();
    }
}
