/*
 * Prepares the report's map views and keeps all of its state in fields of
 * ReportMapSettingsFragment. onPreExecute shows the progress bars. doInBackground reads photo
 * geodata off the UI thread, then waits on the fragment's layoutReady condition. onPostExecute
 * then runs on the UI thread: it fits the cameras to the photos, draws markers, fits the cameras
 * again, attaches camera listeners, restores zoom offsets and enables the next button. Because of
 * that wait, the newLatLngBounds camera moves happen only after the maps are laid out; those moves
 * throw if a map has no size yet.
 */
package ru.zalritia.geoscamera.report;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.geoobject.Geoobject;
import ru.zalritia.geoscamera.geophoto.GeoPhotoCache;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.geophoto.GeosPhotoUtils;
import ru.zalritia.geoscamera.util.GeoUtils;

/** Loads map view and draws markers for photos. Contains method
 * {@link #doInBackground} with object deserialization */
class ReportMapSettingsTask extends AsyncTask<Void, Void, Void> {

    /**
     * Fragment whose maps, views and fields this task reads and fills; the task keeps no state of
     * its own.
     */
    final ReportMapSettingsFragment reportFragment;

    ReportMapSettingsTask(ReportMapSettingsFragment reportFragment) {
        this.reportFragment = reportFragment;
    }

    @Override
    protected void onPreExecute() {
        if (reportFragment.debug) Log.v("ReportMapSettingsFragment", "onPreExecute");
        //show progress bars
        showProgress(reportFragment.progressBarLeft);
        // The right progress bar is shown only in dual-map mode, matching the hide at the end of
        // onPostExecute.
        if (reportFragment.isDualMap)
            showProgress(reportFragment.progressBarRight);
    }

    /** Deserialize photos for map in background */
    @Override
    protected Void doInBackground(Void... params) {
        if (reportFragment.debug) Log.v("ReportMapSettingsFragment", "doInBackground");
        // DESERIALIZE OBJECTS DATA
        reportFragment.photosLeft = toGeoSpatialList(reportFragment.report.getPage(0).getFilePaths());
        // Album reports also load geodata for every photo path of the report into photosRight.
        if (reportFragment.isAlbum)
            reportFragment.photosRight = toGeoSpatialList(reportFragment.report.getPhotoPaths());
        if (reportFragment.debug) Log.d("ReportMapSettingsFragment", "BLOCKED");
        // Blocks this worker thread until the fragment opens layoutReady; onPostExecute never runs
        // while it stays closed.
        reportFragment.layoutReady.block(); // waiting for layout to be ready

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (reportFragment.debug) Log.v("ReportMapSettingsFragment", "onPostExecute");
        // MOVE MAP VIEW TO NICE LOCATION
        // Build bound for photos
        LatLngBounds leftBound = buildBounds(reportFragment.photosLeft);
        // Stays null for non-album reports; moveToBounds skips null bounds.
        LatLngBounds rightBound = null;

        if (reportFragment.isAlbum)
            rightBound = buildBounds(reportFragment.photosRight);

        // Move map views
        if (!reportFragment.isAlbum)
            moveToBounds(reportFragment.mapLeft, leftBound);
        else
            moveToBounds(reportFragment.mapLeft, rightBound);
        // The right map is fitted to the page-0 photos, while an album's left map is fitted to all
        // of the report's photos.
        if (reportFragment.isDualMap)
            moveToBounds(reportFragment.mapRight, leftBound);

        // USE MARKERS DRAWING FUNCTION
        // get final zoom levels
        int baseZoom = reportFragment.report.getPage(0).getMapType();
        int mapZoomLevel1 = reportFragment.report.getPhotoCount();
        int mapZoomLevel2 = reportFragment.report.getPage(0).getMapType();
        // prepare initial view and bounds
        if (!reportFragment.isAlbum) {
            // drawMarkers returns bounds, which replace the ones built above and drive the second
            // round of camera moves.
            leftBound = reportFragment.drawMarkers(reportFragment.mapLeft, baseZoom, reportFragment.photosLeft, 0);
        } else {
            rightBound = reportFragment.drawMarkers(reportFragment.mapLeft, mapZoomLevel1, reportFragment.photosRight, 1);
        }
        // Derived from the first page's map type, e.g. 5 gives 0 and 9 gives 1.
        int firstPageZoom = mapZoomLevel2 <= 8 ? 0 : 1;
        if (reportFragment.isDualMap)
            leftBound = reportFragment.drawMarkers(reportFragment.mapRight, baseZoom, reportFragment.photosLeft, firstPageZoom);

        // Second camera move, now to the bounds returned by drawMarkers.
        if (!reportFragment.isAlbum)
            moveToBounds(reportFragment.mapLeft, leftBound);
        else
            moveToBounds(reportFragment.mapLeft, rightBound);
        if (reportFragment.isDualMap)
            moveToBounds(reportFragment.mapRight, leftBound);

        // Must follow the final camera moves, because it records the resulting zoom and target as
        // the base values.
        initCameraListeners();

        // Restore zoom preferences
        reportFragment.zoomDiffLeft = reportFragment.restoreLeftZoomDiff();
        if (reportFragment.isDualMap)
            reportFragment.zoomDiffRight = reportFragment.restoreRightZoomDiff();
        if (reportFragment.debug)
            Log.d("ReportMapSettingsFragment", "mMapZoomDiff1 = " + reportFragment.zoomDiffLeft);
        if (reportFragment.debug)
            Log.d("ReportMapSettingsFragment", "mMapZoomDiff2 = " + reportFragment.zoomDiffRight);
        // Finish with ProgressBar
        hideProgress(reportFragment.progressBarLeft);
        if (reportFragment.isDualMap)
            hideProgress(reportFragment.progressBarRight);
        // Show geoobjects
        boolean showGeoobjects = PreferenceManager.getDefaultSharedPreferences(reportFragment.getActivity())
                .getBoolean("show_geoobjects", false);
        // Drawn only when the default-preferences flag "show_geoobjects" is true; it defaults to
        // false.
        if (showGeoobjects) {
            Geoobject.drawProjectGeoobjectsOnMap(reportFragment.getActivity(), reportFragment.report.getFile(), reportFragment.mapLeft);
            Geoobject.drawProjectGeoobjectsOnMap(reportFragment.getActivity(), reportFragment.report.getFile(), reportFragment.mapRight);
        }
        // Activate continue button
        reportFragment.reportActivity.setNextButton(R.string.dialog_btn_next, 0, true);
    }

    /** Convert string array photos representation to list of GeoSpatialData */
    private ArrayList<GeoSpatialData> toGeoSpatialList(String[] photoNames) {
        // One entry per name, in input order, each looked up through the shared GeoPhotoCache;
        // buildBounds accepts null entries in this list.
        ArrayList<GeoSpatialData> photos = new ArrayList<GeoSpatialData>(photoNames.length);
        GeoPhotoCache geoPhotoCache = GeoPhotoCache.getInstance();

        for (String photoName : photoNames)
            photos.add(GeosPhotoUtils.getGeoData(geoPhotoCache.getPhoto(photoName)));

        return photos;
    }

    /** Builds bounds that include all minimum and maximum of latitude and longitude */
    private LatLngBounds buildBounds(ArrayList<GeoSpatialData> photos) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Null entries and coordinates rejected by GeoUtils.isValidCoordinate are skipped.
        for (GeoSpatialData photo : photos) {
            if (photo != null) {
                double lat = photo.getLatitude();
                double lng = photo.getLongitude();
                if (GeoUtils.isValidCoordinate(lat, lng))
                    builder.include(new LatLng(lat, lng));
            }
        }
        LatLngBounds bounds = null;
        try {
            // LatLngBounds.Builder.build throws IllegalStateException when no point was included,
            // so an empty or all-invalid list yields null bounds.
            bounds = builder.build();
        } catch (IllegalStateException ex) {
            // ignore, if no locations for photos present
        }

        return bounds;
    }

    /** Fix camera position for specified bounds */
    private void moveToBounds(GoogleMap map, LatLngBounds bounds) {
        // 30 is the padding in pixels kept between the bounds and the map's edges.
        if (bounds != null)
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
    }

    /** Attach listeners to map to handle zoom events while switching photos */
    private void initCameraListeners() {
        // LEFT MAP
        reportFragment.baseZoomLeft = reportFragment.mapLeft.getCameraPosition().zoom;
        // Base and current zoom both start at the fitted zoom, and zoom-in starts disabled at that
        // level.
        reportFragment.currentZoomLeft = reportFragment.baseZoomLeft;
        reportFragment.centerLeft = reportFragment.mapLeft.getCameraPosition().target;
        reportFragment.zoomInButtonLeft.setEnabled(false);
        reportFragment.mapLeft.setOnCameraChangeListener(new LeftMapCameraListener(reportFragment));

        // RIGHT MAP
        if (reportFragment.isDualMap) {
            // The same setup for the right map, done only in dual-map mode.
            reportFragment.baseZoomRight = reportFragment.mapRight.getCameraPosition().zoom;
            reportFragment.currentZoomRight = reportFragment.baseZoomRight;
            reportFragment.centerRight = reportFragment.mapRight.getCameraPosition().target;
            reportFragment.zoomInButtonRight.setEnabled(false);
            reportFragment.mapRight.setOnCameraChangeListener(new RightMapCameraListener(reportFragment));
        }
    }

    /** Show progress bar during AsyncTask */
    private void showProgress(ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Hide progress bar indicating progress of AsyncTask */
    private void hideProgress(ProgressBar progressBar) {
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
