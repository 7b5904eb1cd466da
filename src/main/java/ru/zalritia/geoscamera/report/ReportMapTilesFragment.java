/*
 * Captures map images for each page of a report, then passes the report to ReportGenerationService
 * and closes the activity. After the map view's first layout, a delayed ObtainTilesRunnable calls
 * startObtainMapTiles. Album reports first take one whole-album tile through
 * AlbumSnapshotCallback; obtainNextPageMapTiles then walks the pages by pageIndex. For each page,
 * obtainMapTiles fits the camera to the photos' positions and drawn view sectors, corrects the
 * zoom, and schedules a delayed snapshot whose callback saves a PNG and advances; portrait pages
 * take a left and a right snapshot. Every step checks interrupted, which is set by the interrupt
 * dialog, a screen-off broadcast or a failed write, and then calls forceFinish.
 */
package ru.zalritia.geoscamera.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;
import ru.zalritia.geoscamera.geoobject.Geoobject;
import ru.zalritia.geoscamera.geophoto.GeoMapOverlays;
import ru.zalritia.geoscamera.geophoto.GeoPhotoCache;
import ru.zalritia.geoscamera.geophoto.GeosPhotoUtils;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.map.MapTypeUtils;
import ru.zalritia.geoscamera.util.GeoUtils;
import ru.zalritia.geoscamera.util.DeviceUtils;
import ru.zalritia.geoscamera.util.StorageDirs;
import ru.zalritia.geoscamera.util.DateUtils;

public class ReportMapTilesFragment
        extends Fragment
        implements DialogInterface.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        GoogleMap.SnapshotReadyCallback,
        Selectable {

    private final String tag = "ReportMapTilesFragment";
    final boolean debug = App.debugMode;
    /**
     * The report being filled: each page gets its tiles array set here, and the whole object goes
     * to the service at the end.
     */
    Report report;

    private ReportType layoutMode;
    private ReportActivity activity;
    private GeoPhotoCache geoPhotoPool;
    private MapView mapView;
    private Dialog interruptDialog;
    GoogleMap map;
    /**
     * Checked at the start of every capture step and snapshot callback, so the run stops at the
     * next step after the pending snapshot rather than at once.
     */
    boolean interrupted;
    private boolean globalLayoutHandled;
    private Handler handler;
    private int pageCount;
    /**
     * Starts at -1 in startObtainMapTiles, so the first obtainNextPageMapTiles lands on page 0.
     */
    private int pageIndex;
    /**
     * Used both for the first start and before every snapshot, counted from when the camera and
     * markers were set.
     */
    private final int snapshotDelayMillis = 2000;
    private final int leftIndex = 0;
    private final int rightIndex = 1;
    /**
     * For portrait pages, the tile being captured: leftIndex (0) or rightIndex (1). It starts at
     * left and returns to left after each right tile.
     */
    private int tileSide = 0;
    /**
     * Zoom-out amounts that correctZoom subtracts from the fitted zoom: zoomLeft for landscape
     * pages, left portrait tiles and the album tile; zoomRight for right portrait tiles and for
     * pages of an album report.
     */
    private float zoomLeft;
    private float zoomRight;

    /**
     * Per-run directory under the map cache, named by start time. It holds all tile PNGs, and
     * forceFinish deletes it.
     */
    File tileDir;
    /**
     * True only while the whole-album tile is being built.
     */
    boolean albumMode;
    /**
     * Used for right portrait tiles and, after the album tile, for every page of an album report,
     * since those pages never switch back.
     */
    int alternateMapType;

    //for google map types
    private int normalMapType;
    private ScreenOffReceiver screenOffReceiver;
    /**
     * Static flag set by ScreenOffReceiver, then read and cleared in onResume.
     */
    static boolean wasScreenOff = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debug) Log.v(tag, "onCreate");
        geoPhotoPool = GeoPhotoCache.getInstance();
        handler = new Handler();
        screenOffReceiver = new ScreenOffReceiver(this);
        // activity is set in onAttach, which the framework calls before onCreate.
        report = activity.getReport();
        layoutMode = report.getOrientation();
        pageCount = report.getPageCount();
        normalMapType = MapTypeUtils.toGoogleMapCode(report.getZoom());
        alternateMapType = MapTypeUtils.toGoogleMapCode(report.getQuality());
        zoomLeft = report.getMapScale();
        zoomRight = report.getMapRotation();
        //make temp dir
        File tileDirParent = StorageDirs.getMapCacheDir();
        String tileDirName = DateUtils.formatNow("yyyyMMdd_HHmmss");
        tileDir = new File(tileDirParent, tileDirName);
        tileDir.mkdir();
        //init GeoPhotoPool
        final int photoCount = report.getPhotoCount();
        // The photo cache is only replaced when it is too small, and its size is capped at
        // MAX_CACHE_SIZE. For example, 30 photos with a cap of 20 give a cache of 20.
        if(photoCount > geoPhotoPool.size()) {
            if(photoCount < GeoPhotoCache.MAX_CACHE_SIZE) {
                geoPhotoPool = GeoPhotoCache.resetInstance(photoCount);
            } else {
                geoPhotoPool = GeoPhotoCache.resetInstance(GeoPhotoCache.MAX_CACHE_SIZE);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        if (debug) Log.i(tag, "onCreateView");

        // Hides navigation while capturing; back presses reach the interrupt dialog instead.
        activity.getActionBar().setTitle(R.string.ab_title_report_maps_tiles_obtainig);
        activity.setStep(0);
        activity.setBackButton(R.string.dialog_btn_back, View.INVISIBLE, false);
        activity.setNextButton(R.string.dialog_btn_next, View.INVISIBLE, true);
        activity.hideBottomBar();

        RelativeLayout view = (RelativeLayout) inflater.inflate(
                R.layout.fragment_report_map_tiles_obtaining, null);
        mapView = (MapView) view.findViewById(R.id.map_view);

        //resize layout to right size
        int width = DeviceUtils.getDisplaySize(getActivity()).x;
        // Gives a 4:3 map: 1080 px wide makes 810 px tall.
        int height = (int) (width * 0.75);

        // The cast requires the MapView's parent in this layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mapView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mapView.setLayoutParams(layoutParams);

        // The layout listener triggers the one-time start in onGlobalLayout.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        //register receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered here and unregistered in onDestroyView, so the pair follows the view's
        // lifetime.
        getActivity().registerReceiver(screenOffReceiver, filter);
        return view;
    }

    /**
     * Shows the interrupt dialog and always returns true. The fragment registers itself with
     * setBackPressHandler in onAttach and clears that in forceFinish and finishObtaining.
     */
    @Override
    public boolean isSelectable() {
        if (debug) Log.v(tag, "onBackPressed");
        showInterruptDialog();
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ReportActivity) activity;
        this.activity.setBackPressHandler(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int level) {
        switch (level) {
            case DialogInterface.BUTTON_NEGATIVE:
                interruptDialog.dismiss();
                //resume
                break;
            case DialogInterface.BUTTON_POSITIVE:
                interrupted = true;
                getActivity().getSupportFragmentManager().popBackStack();
                interruptDialog.dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView needs its host to forward these lifecycle calls, which this method, onPause and
        // onResume do.
        mapView.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debug) Log.v(tag, "onDestroyView");
        //disable receiver
        getActivity().unregisterReceiver(screenOffReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (debug) Log.v(tag, "onDetach");
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        if (debug) Log.d(tag, "onGlobalLayout");
        //start obtaining tiles once, after the map view has been laid out
        if (!globalLayoutHandled) {
            globalLayoutHandled = true;
            Runnable obtainTilesRunnable = new ObtainTilesRunnable(this);
            // The start is delayed until after layout because newLatLngBounds with padding in
            // fitBounds needs the map view to have a size. The listener stays registered, and the
            // flag ignores later layout passes.
            handler.postDelayed(obtainTilesRunnable, snapshotDelayMillis);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (debug) Log.v(tag, "onPause");
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (debug) Log.v(tag, "onResumed");
        if (debug) Log.i(tag, "wasScreenOff = " + wasScreenOff);
        // The screen went off during capture: the run is already marked interrupted, so the
        // fragment is left and the map view is not resumed.
        if (wasScreenOff) {
            if (debug) Log.i(tag, "wasScreenOff");
            wasScreenOff = false;
            interrupted = true;
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            mapView.onResume();
        }
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        if (debug) Log.d(tag, "onSnapshotReady");
        if (interrupted) {
            forceFinish();
            return;
        }
        File tileFile = null;
        // File name by layout: tile_<pageIndex>_only.png for album and landscape pages, and _left
        // or _right for portrait. For example, page 2's right tile is tile_2_right.png.
        switch (layoutMode) {
            case ALBUM:
            case LANDSCAPE:
                tileFile = tileFile("only");
                break;
            case PORTRAIT:
                if (tileSide == leftIndex)
                    tileFile = tileFile("left");
                else if (tileSide == rightIndex)
                    tileFile = tileFile("right");
                break;
        }
        // A failed write ends the whole run: the run is marked interrupted, the tile directory is
        // removed and the fragment is popped.
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(tileFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (debug) Log.e(tag, e.toString());
            interrupted = true;
            forceFinish();
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        // getTiles() returns the two-slot array that obtainNextPageMapTiles set for this page.
        ReportPage page = report.getPage(pageIndex);
        int mapType = map.getMapType();
        MapTile tile = new MapTile();
        tile.setUrl(tileFile.getAbsolutePath());
        tile.setZoom(mapType);
        tile.setScale(map.getCameraPosition().zoom);
        tile.setTitle(MapTypeUtils.getMapTypeName(mapType, getActivity()));
        // Album and landscape pages have one tile in slot 0 and keep the current map type. A
        // portrait left tile fills slot 0, switches to the right side and the alternate type, and
        // redraws the same page. The right tile fills slot 1, resets to left and the normal type,
        // and moves on, so each portrait page costs two snapshots.
        switch (layoutMode) {
            case ALBUM:
            case LANDSCAPE:
                page.getTiles()[0] = tile;
                obtainNextPageMapTiles();
                break;
            case PORTRAIT:
                if (tileSide == leftIndex) {
                    page.getTiles()[0] = tile;
                    tileSide = rightIndex;
                    map.setMapType(alternateMapType);
                    obtainMapTiles(page);
                } else if (tileSide == rightIndex) {
                    page.getTiles()[1] = tile;
                    tileSide = leftIndex;
                    map.setMapType(normalMapType);
                    obtainNextPageMapTiles();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (debug) Log.v(tag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (debug) Log.v(tag, "onStop");
    }

    /**
     * Prepares one page's map and schedules its snapshot. A page with no valid coordinate is
     * skipped without a snapshot, and both its tiles stay null.
     */
    private void obtainMapTiles(ReportPage workingPage) {
        if (interrupted) {
            forceFinish();
            return;
        }
        if (debug) Log.d(tag, "obtainMapTiles per Page " + pageIndex);
        map.clear();
        ArrayList<GeoSpatialData> files = loadPhotos(workingPage.getFilePaths());
        LatLngBounds bounds = computeBounds(files);
        if (bounds == null) {
            obtainNextPageMapTiles();
            return;
        }
        // The camera is fitted first to the photo positions, then again to the points of the drawn
        // view sectors.
        fitBounds(map, bounds);
        // Up to 8 photos per page use marker mode 0, and more use 1. The same limit sets the
        // threshold in refreshTilesOnZoom.
        int markerMode = report.getPhotosPerPage() <= 8 ? 0 : 1;
        bounds = drawPageMarkers(map, workingPage.getMapType(), files, markerMode);
        if (bounds == null) {
            obtainNextPageMapTiles();
            return;
        }
        fitBounds(map, bounds);
        // The zoom before correction is kept so refreshTilesOnZoom can tell whether the correction
        // crossed its threshold.
        final float scale = map.getCameraPosition().zoom;
        correctZoom(scale, map.getCameraPosition().target);
        refreshTilesOnZoom(scale, map.getCameraPosition().zoom, workingPage);
        boolean showGeoobjects = PreferenceManager.getDefaultSharedPreferences(getActivity()).
                getBoolean("show_geoobjects", false);
        if (showGeoobjects) {
            Geoobject.drawProjectGeoobjectsOnMap(getActivity(), report.getFile(), map);
        }
        // The fragment itself receives this snapshot, and onSnapshotReady continues the loop.
        scheduleSnapshot(this);
    }

    /**
     * Entry point from ObtainTilesRunnable: it resets to the normal map type and page -1. Album
     * reports capture the whole-album tile before the pages.
     */
    final void startObtainMapTiles() {
        setKeepScreenOn(false);
        if (debug) Log.d(tag, "obtainMapTiles");
        map.setMapType(normalMapType);
        pageIndex = -1;
        if (layoutMode == ReportType.ALBUM) {
            obtainAlbumMapTiles();
        } else {
            obtainNextPageMapTiles();
        }
    }

    /**
     * Advances to the next page and captures it with a fresh two-slot tile array, or starts report
     * generation once past the last page. With 3 pages, indexes 0 to 2 are captured and 3
     * finishes.
     */
    final void obtainNextPageMapTiles() {
        if (interrupted) {
            forceFinish();
            return;
        }
        pageIndex++;
        if (debug) Log.d(tag, "obtainNextPageMapTiles " + pageIndex);
        if (pageIndex < pageCount) {
            ReportPage page = report.getPage(pageIndex);
            MapTile[] nullTiles = new MapTile[2];
            page.setTiles(nullTiles);
            obtainMapTiles(page);
        } else {
            finishObtaining();
        }
    }

    /**
     * Builds one map over all report photos, drawn with marker mode 1. If no photo has a valid
     * coordinate, it goes straight to the page loop without an album tile.
     */
    private void obtainAlbumMapTiles() {
        albumMode = true;
        if (interrupted) {
            forceFinish();
            return;
        }
        map.clear();
        ArrayList<GeoSpatialData> files = loadPhotos(report.getPhotoPaths());
        LatLngBounds bounds = computeBounds(files);
        if (bounds == null) {
            obtainNextPageMapTiles();
            return;
        }
        fitBounds(map, bounds);
        int photosInAlbum = report.getPhotoCount();
        bounds = drawPageMarkers(map, photosInAlbum, files, 1);
        if (bounds == null) {
            obtainNextPageMapTiles();
            return;
        }
        fitBounds(map, bounds);
        final float scale = map.getCameraPosition().zoom;
        correctZoom(scale, map.getCameraPosition().target);
        refreshTilesOnZoom(scale, map.getCameraPosition().zoom, null);
        boolean showGeoobjects =
                PreferenceManager.getDefaultSharedPreferences(getActivity()).
                        getBoolean("show_geoobjects", false);
        if (showGeoobjects) {
            Geoobject.drawProjectGeoobjectsOnMap(getActivity(), report.getFile(), map);
        }
        // AlbumSnapshotCallback saves this tile and then starts the page loop.
        scheduleSnapshot(new AlbumSnapshotCallback(this));
    }

    //zooms the camera out by the zoom correction set for the current tile
    private void correctZoom(float scale, LatLng center) {
        if (debug) Log.v(tag, "correctZoom");
        float zoom = 0f;
        switch (layoutMode) {
            case ALBUM:
                // Album reports use zoomLeft for the whole-album tile and zoomRight for their
                // pages.
                zoom = albumMode ? zoomLeft : zoomRight;
                break;
            case LANDSCAPE:
                zoom = zoomLeft;
                break;
            case PORTRAIT:
                if (tileSide == leftIndex) {
                    zoom = zoomLeft;
                } else if (tileSide == rightIndex) {
                    zoom = zoomRight;
                }
        }
        if (debug) Log.d(tag, "Zoom = " + zoom);
        // For example, a fitted zoom of 15 and a correction of 1.5 move the camera to 13.5 around
        // the same center. A zero or negative correction leaves the camera as fitted.
        if (zoom > 0) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, scale - zoom);
            map.moveCamera(cameraUpdate);
        }
    }

    //redraws the markers when the zoom correction crossed the threshold
    private void refreshTilesOnZoom(float old, float now, ReportPage workingPage) {
        // The threshold is 14.5 for pages of up to 8 photos, and 16 for the album tile or larger
        // pages.
        final float lowZoomThreshold = !albumMode && report.getPhotosPerPage() <= 8 ? 14.5f : 16;
        // The threshold counts as crossed only when the two zooms lie strictly on opposite sides
        // of it: 15.0 to 13.5 crosses 14.5, but landing exactly on it does not.
        boolean isZoomThresholdsCrossed = ((old > lowZoomThreshold && now < lowZoomThreshold) ||
                (old < lowZoomThreshold && now > lowZoomThreshold));
        if (!isZoomThresholdsCrossed) return;
        // Markers are cleared and redrawn at the new zoom with the same mode the caller used; the
        // bounds from this redraw are not used. The caller draws geoobjects afterwards, so the
        // clear does not remove them.
        map.clear();
        if (albumMode) {
            ArrayList<GeoSpatialData> files;
            files = loadPhotos(report.getPhotoPaths());
            int photosInAlbum = report.getPhotoCount();
            drawPageMarkers(map, photosInAlbum, files, 1);
        } else if (report.getPhotosPerPage() > 8) {
            ArrayList<GeoSpatialData> files;
            files = loadPhotos(workingPage.getFilePaths());
            int mapType = workingPage.getMapType();
            drawPageMarkers(map, mapType, files, 1);
        } else {
            ArrayList<GeoSpatialData> files;
            files = loadPhotos(workingPage.getFilePaths());
            int mapType = workingPage.getMapType();
            drawPageMarkers(map, mapType, files, 0);
        }
    }

    /**
     * Returns one entry per path, in the same order, so entry i matches the color index i in
     * drawPageMarkers. Callers skip null entries.
     */
    private ArrayList<GeoSpatialData> loadPhotos(String[] filePaths) {
        ArrayList<GeoSpatialData> result = new ArrayList<>(filePaths.length);
        for (String filePath : filePaths) {
            result.add(GeosPhotoUtils.getGeoData(geoPhotoPool.getPhoto(filePath)));
        }
        return result;
    }

    /**
     * LatLngBounds.Builder.build throws IllegalStateException when no point was included, so no
     * valid coordinate gives null.
     */
    private LatLngBounds computeBounds(ArrayList<GeoSpatialData> geoDataList) {
        LatLngBounds bounds = null;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (GeoSpatialData geoData : geoDataList) {
            if (geoData == null) continue;
            final double lat = geoData.getLatitude();
            final double lng = geoData.getLongitude();
            if (GeoUtils.isValidCoordinate(lat, lng)) {
                LatLng sector = new LatLng(lat, lng);
                boundsBuilder.include(sector);
            }
        }
        try {
            bounds = boundsBuilder.build();
        } catch (IllegalStateException exception) {
            //no bounds included
        }
        return bounds;
    }

    private File tileFile(String side) {
        String tileName = "tile_" + pageIndex + "_" + side + ".png";
        return new File(tileDir, tileName);
    }

    /**
     * The delay gives the map time after the camera moves before the image is taken.
     */
    private void scheduleSnapshot(SnapshotReadyCallback callback) {
        Runnable snapshotRunnable = new SnapshotRunnable(this, callback);
        handler.postDelayed(snapshotRunnable, snapshotDelayMillis);
    }

    private void fitBounds(GoogleMap map, LatLngBounds bounds) {
        // Uses 30 px of padding, which requires the map view to be laid out already.
        CameraUpdate fit = CameraUpdateFactory.newLatLngBounds(bounds, 30);
        map.moveCamera(fit);
    }

    /**
     * Success path: the tile directory is kept, because the tile paths stored in the report point
     * into it.
     */
    private void finishObtaining() {
        if (debug) Log.d(tag, "Finish");
        activity.setBackPressHandler((Selectable) null);
        setKeepScreenOn(true);
        startReportGenerationService();
    }

    private void startReportGenerationService() {
        Intent serviceIntent = new Intent(getActivity(), ReportGenerationService.class);
        serviceIntent.putExtra("report", report);
        getActivity().startService(serviceIntent);
        getActivity().finish();
    }

    /**
     * Abort path, also called from AlbumSnapshotCallback. It clears the back handler and the
     * screen flag like finishing does, but deletes the tile directory instead of starting the
     * service; callers pop the fragment themselves.
     */
    final void forceFinish() {
        if (debug) Log.d(tag, "Force finish");
        activity.setBackPressHandler((Selectable) null);
        setKeepScreenOn(true);
        clearMapCache();
    }

    private void clearMapCache() {
        if (debug) Log.d(tag, "Clear Map Cache");
        final File cacheDir = tileDir;
        try {
            // Deletes only this run's tileDir, leaving other runs' tiles in the map cache.
            FileUtils.deleteDirectory(cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a view sector, colored by index, for each of the first photosCount entries. It returns
     * bounds over all sector points, or null if none. photosCount must not exceed the list size,
     * or get(i) throws IndexOutOfBoundsException.
     */
    public LatLngBounds drawPageMarkers(GoogleMap map, int photosCount,
                                        ArrayList<GeoSpatialData> geoDataList, int global) {
        if (debug) Log.v(tag, "drawMarkers");
        if (debug) Log.d(tag, "PhotosOnPage = " + photosCount);
        LatLngBounds bounds = null;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < photosCount; i++) {
            GeoSpatialData geoData = geoDataList.get(i);
            if (geoData == null) continue;
            double lat = geoData.getLatitude();
            double lng = geoData.getLongitude();
            if (GeoUtils.isValidCoordinate(lat, lng)) {
                final int colorIndex = GeoMapOverlays.getColorByIndex(i);
                final LatLng[] sector = GeoMapOverlays.showViewSector(colorIndex, global, geoData, map);
                for (LatLng coord : sector) {
                    boundsBuilder.include(coord);
                }
            }
        }
        try {
            bounds = boundsBuilder.build();
        } catch (IllegalStateException exception) {
            //no bounds included
        }
        return bounds;
    }

    /**
     * Creates a new dialog on each call; both buttons go to onClick, which dismisses the dialog
     * stored here.
     */
    private void showInterruptDialog() {
        GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
        builder.setMessage(R.string.dialog_interrupt_report_creation);
        builder.setPositiveButton(R.string.dialog_btn_interrupt, this);
        builder.setNegativeButton(R.string.dialog_btn_cancel, this);
        interruptDialog = builder.create();
        interruptDialog.show();
    }

    /**
     * Does nothing when detached. false adds FLAG_KEEP_SCREEN_ON, and true clears it.
     */
    private void setKeepScreenOn(boolean keepScreenOn) {
        if (getActivity() == null) return;
        final Window window = getActivity().getWindow();
        if (!keepScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
