/*
 * Handles camera changes on the right map the same way the left listener handles the left map.
 * Each change that alters the zoom recenters mapRight on centerRight, records the new zoom, saves
 * baseZoomRight minus that zoom to map preferences and adjusts the right zoom buttons. Crossing
 * the marker threshold clears the map and redraws the photo sectors and, when the show_geoobjects
 * preference is on, the project geoobjects. All state is shared through the
 * ReportMapSettingsFragment fields.
 */
package ru.zalritia.geoscamera.report;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import ru.zalritia.geoscamera.geoobject.Geoobject;
import ru.zalritia.geoscamera.preferences.MapPreferences;

class RightMapCameraListener implements GoogleMap.OnCameraChangeListener {

    final ReportMapSettingsFragment fragment;

    RightMapCameraListener(ReportMapSettingsFragment fragment) {

        this.fragment = fragment;
    }

    private void onRightZoomChanged(float newZoomLevel) {

        if (fragment.debug)
            Log.v("ReportMapSettingsFragment", "On zoom changed 2");

        if (fragment.debug)
            Log.d("ReportMapSettingsFragment", "New zoom2 = " + newZoomLevel);

        float oldZoomLevel = fragment.currentZoomRight;

        float minZoomLevel = fragment.mapRight.getMinZoomLevel();

        float baseZoom = fragment.baseZoomRight;

        fragment.currentZoomRight = newZoomLevel;

        // The saved offset is positive when zoomed out: a base of 16 and a new zoom of 13 store 3,
        // which restoreRightZoomDiff replays as zoom 13.
        saveRightZoomDiff(fragment.baseZoomRight - newZoomLevel);

        // Passing above the base zoom disables zoom-in and moves the camera back to the base zoom;
        // dropping below it re-enables zoom-in.
        if (oldZoomLevel <= baseZoom && newZoomLevel > baseZoom) {

            fragment.zoomInButtonRight.setEnabled(false);

            CameraUpdate newCamera = CameraUpdateFactory.newLatLngZoom(fragment.centerRight, baseZoom);

            fragment.mapRight.moveCamera(newCamera);
        }
        else if (oldZoomLevel >= baseZoom && newZoomLevel < baseZoom)
            fragment.zoomInButtonRight.setEnabled(true);

        // Zoom-out is disabled at or below the map's minimum zoom and enabled again once the zoom
        // rises above it.
        if (oldZoomLevel >= minZoomLevel && newZoomLevel <= minZoomLevel)
            fragment.zoomOutButtonRight.setEnabled(false);
        else if (oldZoomLevel <= minZoomLevel && newZoomLevel > minZoomLevel)
            fragment.zoomOutButtonRight.setEnabled(true);

        int photosOnPage = fragment.report.getPage(0).getMapType();

        // The threshold is 14.5 for a count of 8 or less and 16 above that; only strict crossings
        // trigger a redraw.
        final float zoomTreshold = photosOnPage <= 8 ? 14.5f : 16.0f;

        boolean markersVisibilityChanged = (oldZoomLevel > zoomTreshold && newZoomLevel < zoomTreshold) || (oldZoomLevel < zoomTreshold && newZoomLevel > zoomTreshold);

        // меняется видимость маркеров
        if (markersVisibilityChanged) {

            fragment.mapRight.clear();

            // The sector style follows the same split: 0 for eight or fewer, 1 above that.
            int viewStyle = photosOnPage <= 8 ? 0 : 1;

            fragment.drawMarkers(fragment.mapRight, photosOnPage, fragment.photosLeft, viewStyle);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());

            boolean showGo = pref.getBoolean("show_geoobjects", false);

            if (showGo)
                Geoobject.drawProjectGeoobjectsOnMap(fragment.getActivity(), fragment.report.getFile(), fragment.mapRight);
        }
    }

    private void saveRightZoomDiff(float mapZoomDiff) {

        SharedPreferences pref = MapPreferences.getPreferences();

        SharedPreferences.Editor editor = pref.edit();

        // Only PORTRAIT and ALBUM have a right-map key; in LANDSCAPE nothing is written, though
        // zoomDiffRight is still updated.
        switch (fragment.report.getOrientation()) {

            case PORTRAIT:

                editor.putFloat("report_port_right_map_zoom_diff", mapZoomDiff);

                editor.commit();
                break;

            case ALBUM:

                editor.putFloat("report_album_page_map_zoom_diff", mapZoomDiff);

                editor.commit();
                break;
        }

        fragment.zoomDiffRight = mapZoomDiff;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        if (fragment.debug)
            Log.v("ReportMapSettingsFragment", "On camera changed 2");

        // Changes that keep the zoom return without recentering or saving.
        if (fragment.currentZoomRight == cameraPosition.zoom)
            return;

        CameraUpdate newCamera = CameraUpdateFactory.newLatLngZoom(fragment.centerRight, cameraPosition.zoom);

        fragment.mapRight.moveCamera(newCamera);

        onRightZoomChanged(cameraPosition.zoom);
    }
}
