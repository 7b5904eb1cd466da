/*
 * Keeps the left map of the report map settings screen fixed on one center and no closer than a
 * base zoom, reacting to each camera change. onCameraChange drops changes that keep the zoom and
 * recenters on the fragment's centerLeft. onLeftZoomChanged then records the new zoom, saves its
 * offset from baseZoomLeft to map preferences, toggles the zoom buttons and redraws the markers
 * when a zoom threshold is crossed. All state lives in the shared ReportMapSettingsFragment, so
 * centerLeft, baseZoomLeft, mapLeft and the buttons must be set before camera changes arrive.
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

class LeftMapCameraListener implements GoogleMap.OnCameraChangeListener {

    final ReportMapSettingsFragment fragment;

    LeftMapCameraListener(ReportMapSettingsFragment fragment) {

        this.fragment = fragment;
    }

    private void onLeftZoomChanged(float newZoomLevel) {

        if (fragment.debug)
            Log.v("ReportMapSettingsFragment", "On zoom changed 1");

        if (fragment.debug)
            Log.d("ReportMapSettingsFragment", "New zoom1 = " + newZoomLevel);

        // The old zoom is read before currentZoomLeft is overwritten below, so every edge test
        // compares old against new and acts only on crossings.
        float oldZoomLevel = fragment.currentZoomLeft;

        float minZoomLevel = fragment.mapLeft.getMinZoomLevel();

        float baseZoom = fragment.baseZoomLeft;

        fragment.currentZoomLeft = newZoomLevel;

        // The offset is saved before the clamp below, so going from 15 to 15.5 on a base of 15
        // stores -0.5; restoreLeftZoomDiff ignores non-positive offsets, so this still restores as
        // the base zoom.
        saveLeftZoomDiff(baseZoom - newZoomLevel);

        // Passing above the base zoom disables zoom-in and snaps the camera back to the base zoom
        // around the fixed center; dropping back below it re-enables zoom-in.
        if (oldZoomLevel <= baseZoom && newZoomLevel > baseZoom) {

            fragment.zoomInButtonLeft.setEnabled(false);

            CameraUpdate newCamera = CameraUpdateFactory.newLatLngZoom(fragment.centerLeft, baseZoom);

            fragment.mapLeft.moveCamera(newCamera);
        }
        else if (oldZoomLevel >= baseZoom && newZoomLevel < baseZoom)
            fragment.zoomInButtonLeft.setEnabled(true);

        // Zoom-out is disabled once the map's minimum zoom is reached and enabled again when the
        // zoom rises above it.
        if (oldZoomLevel >= minZoomLevel && newZoomLevel <= minZoomLevel)
            fragment.zoomOutButtonLeft.setEnabled(false);
        else if (oldZoomLevel <= minZoomLevel && newZoomLevel > minZoomLevel)
            fragment.zoomOutButtonLeft.setEnabled(true);

        int photosOnPage = fragment.isAlbum
                ? fragment.report.getPhotoCount()
                : fragment.report.getPage(0).getMapType();

        // The threshold is 14.5 when the count is 8 or less and 16 above that.
        final float zoomTreshold = photosOnPage <= 8 ? 14.5f : 16.0f;

        // Only a strict crossing counts: with a 14.5 threshold, 14 to 15 redraws, while 14 to 14.5
        // does not.
        boolean markersVisibilityChanged = (oldZoomLevel > zoomTreshold && newZoomLevel < zoomTreshold) || (oldZoomLevel < zoomTreshold && newZoomLevel > zoomTreshold);

        // меняется видимость маркеров
        if (markersVisibilityChanged) {

            // clear removes every marker and shape, so the photo sectors and, when enabled, the
            // project geoobjects are drawn again from scratch.
            fragment.mapLeft.clear();

            if (!fragment.isAlbum)
                fragment.drawMarkers(fragment.mapLeft, photosOnPage, fragment.photosLeft, 0);
            else
                fragment.drawMarkers(fragment.mapLeft, photosOnPage, fragment.photosRight, 1);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());

            boolean showGo = pref.getBoolean("show_geoobjects", false);

            if (showGo)
                Geoobject.drawProjectGeoobjectsOnMap(fragment.getActivity(), fragment.report.getFile(), fragment.mapLeft);
        }
    }

    private void saveLeftZoomDiff(float mapZoomDiff) {

        SharedPreferences pref = MapPreferences.getPreferences();

        SharedPreferences.Editor editor = pref.edit();

        switch (fragment.report.getOrientation()) {

            case PORTRAIT:

                editor.putFloat("report_port_left_map_zoom_diff", mapZoomDiff);

                editor.commit();
                break;

            case LANDSCAPE:

                editor.putFloat("report_land_map_zoom_diff", mapZoomDiff);

                editor.commit();
                break;

            case ALBUM:

                editor.putFloat("report_album_general_map_zoom_diff", mapZoomDiff);

                editor.commit();
                break;
        }

        fragment.zoomDiffLeft = mapZoomDiff;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        if (fragment.debug)
            Log.v("ReportMapSettingsFragment", "On camera changed 1");

        // Changes that keep the zoom level return here without recentering or saving anything.
        if (fragment.currentZoomLeft == cameraPosition.zoom)
            return;

        // The camera goes back to the fixed center at the new zoom, so zooming never shifts the
        // map's center.
        CameraUpdate newCamera = CameraUpdateFactory.newLatLngZoom(fragment.centerLeft, cameraPosition.zoom);

        fragment.mapLeft.moveCamera(newCamera);

        onLeftZoomChanged(cameraPosition.zoom);
    }
}
