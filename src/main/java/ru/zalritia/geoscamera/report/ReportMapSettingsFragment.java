/*
 * Shows one or two Google maps on a report setup step, chosen by the report's orientation:
 * portrait and album get two maps, landscape gets one. onCreateView configures the host activity's
 * bars, finds the views, wires the zoom and map-type buttons, restores each map's saved type and
 * then starts ReportMapSettingsTask. layoutReady is opened once a map view has been laid out, so a
 * thread can block on it until then. Per-map center, base and current zoom, zoom offset and photo
 * lists are package fields shared with the camera listeners. The restore methods read preferences
 * keyed by orientation and side.
 */
package ru.zalritia.geoscamera.report;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.geophoto.GeoMapOverlays;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.map.MapTypeButton;
import ru.zalritia.geoscamera.preferences.MapPreferences;
import ru.zalritia.geoscamera.util.GeoUtils;

public class ReportMapSettingsFragment extends Fragment
        implements ViewTreeObserver.OnGlobalLayoutListener {

    private final String logTag = "ReportMapSettingsFragment";
    final boolean debug = App.debugMode;

    /**
     * Opened from onGlobalLayout; a ConditionVariable stays open once opened, so any thread
     * blocking on it passes after the first layout of either map view.
     */
    ConditionVariable layoutReady = new ConditionVariable();
    private Handler handler = new Handler();

    ReportActivity reportActivity;

    Report report;
    /**
     * True only for the ALBUM orientation.
     */
    boolean isAlbum;
    /**
     * False only for LANDSCAPE; the right-side views and map stay null then, so the lifecycle
     * methods check this flag before touching mapViewRight.
     */
    boolean isDualMap;

    private MapView mapViewLeft, mapViewRight;
    GoogleMap mapLeft, mapRight;
    private MapTypeButton mapTypeButtonLeft, mapTypeButtonRight;
    ImageButton zoomInButtonLeft, zoomOutButtonLeft;
    ImageButton zoomInButtonRight, zoomOutButtonRight;
    ProgressBar progressBarLeft, progressBarRight;

    /**
     * Map type codes 0 to 3, for normal, hybrid, satellite and terrain, as restored from
     * preferences.
     */
    int mapTypeLeft, mapTypeRight;
    /**
     * Zoom offsets, base zoom minus current zoom, updated by the camera listeners and exposed
     * through the getters.
     */
    float zoomDiffLeft, zoomDiffRight;

    /**
     * Fixed centers that the camera listeners keep each map on.
     */
    LatLng centerLeft, centerRight;
    /**
     * The base zoom is the closest zoom allowed; the current zoom is the last level a camera
     * listener handled, used to detect crossings.
     */
    float baseZoomLeft, baseZoomRight;
    float currentZoomLeft, currentZoomRight;

    /**
     * Photo data passed to drawMarkers; only the first photosOnPage entries are read.
     */
    ArrayList<GeoSpatialData> photosLeft, photosRight;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        if (debug)
            Log.v(logTag, "onAttach");

        // The cast throws ClassCastException if the host is not a ReportActivity; the fragment
        // needs it for the bars, the step and the report.
        reportActivity = (ReportActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (debug)
            Log.v(logTag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (debug)
            Log.v(logTag, "onCreateView");

        reportActivity.getActionBar().setTitle(R.string.ab_title_report_maps_settings);
        // Marks this screen as step 2 and shows Back enabled.
        reportActivity.setStep(2);
        reportActivity.setBackButton(R.string.dialog_btn_back, 0, true);
        // Next starts disabled here; ReportMapSettingsTask enables it once the maps are drawn.
        reportActivity.setNextButton(R.string.dialog_btn_next, 0, false);
        reportActivity.showBottomBar();

        // Inflated without a parent and returned as the fragment's view.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_report_map_settings, null);

        LinearLayout layoutMapLeft = (LinearLayout) layout.findViewById(R.id.layout_map1);
        LinearLayout layoutMapRight = (LinearLayout) layout.findViewById(R.id.layout_map2);

        TextView mapTitle1 = (TextView) layout.findViewById(R.id.map_title_1);
        TextView mapTitle2 = (TextView) layout.findViewById(R.id.map_title_2);

        report = reportActivity.getReport();

        isAlbum = report.getOrientation() == ReportType.ALBUM;

        switch (report.getOrientation()) {

            case PORTRAIT:
                isDualMap = true;
                mapTitle1.setText(R.string.map_report_portrait_left);
                mapTitle2.setText(R.string.map_report_portrait_right);
                break;

            case LANDSCAPE:
                isDualMap = false;
                mapTitle1.setText(R.string.map_report_landscape);
                // Landscape uses a single map; INVISIBLE hides the right container but keeps its
                // space in the layout.
                layoutMapRight.setVisibility(View.INVISIBLE);
                break;

            case ALBUM:
                isDualMap = true;
                mapTitle1.setText(R.string.map_report_album_general);
                mapTitle2.setText(R.string.map_report_album_page);
                break;
        }

        if (isDualMap) {

            mapViewLeft = (MapView) layout.findViewById(R.id.map_view_1);
            mapViewRight = (MapView) layout.findViewById(R.id.map_view_2);

            mapTypeButtonLeft = (MapTypeButton) layout.findViewById(R.id.btn_map_type_1);
            mapTypeButtonRight = (MapTypeButton) layout.findViewById(R.id.btn_map_type_2);

            zoomInButtonLeft = (ImageButton) layout.findViewById(R.id.btn_zoom_plus_1);
            zoomOutButtonLeft = (ImageButton) layout.findViewById(R.id.btn_zoom_minus_1);

            zoomInButtonRight = (ImageButton) layout.findViewById(R.id.btn_zoom_plus_2);
            zoomOutButtonRight = (ImageButton) layout.findViewById(R.id.btn_zoom_minus_2);

            progressBarLeft = (ProgressBar) layout.findViewById(R.id.progressBar1);
            progressBarRight = (ProgressBar) layout.findViewById(R.id.progressBar2);

            Zoom1ClickListener zoom1ClickListener = new Zoom1ClickListener(this);

            zoomInButtonLeft.setOnClickListener(zoom1ClickListener);
            zoomOutButtonLeft.setOnClickListener(zoom1ClickListener);

            Zoom2ClickListener zoom2ClickListener = new Zoom2ClickListener(this);

            zoomInButtonRight.setOnClickListener(zoom2ClickListener);
            zoomOutButtonRight.setOnClickListener(zoom2ClickListener);

            // Both map views report their layout to onGlobalLayout, which opens layoutReady.
            mapViewLeft.getViewTreeObserver().addOnGlobalLayoutListener(this);
            mapViewRight.getViewTreeObserver().addOnGlobalLayoutListener(this);

            // MapView needs onCreate with the saved state before getMap and before its other
            // lifecycle calls.
            mapViewLeft.onCreate(savedInstanceState);
            mapViewRight.onCreate(savedInstanceState);

            mapLeft = mapViewLeft.getMap();
            mapRight = mapViewRight.getMap();

            mapTypeButtonLeft.setOnMapTypeSelectedListener(new MapTypePreferenceListener(this));
            mapTypeButtonRight.setOnMapTypeSelectedListener(new ReportMapTypeListener(this));


            // изначальный тип карты
            mapTypeLeft = restoreLeftMapType();
            mapTypeRight = restoreRightMapType();

            // The restore calls above set the type on mapLeft and mapRight, so they must run after
            // both maps are assigned.
            mapTypeButtonLeft.setMapType(mapTypeLeft);
            mapTypeButtonRight.setMapType(mapTypeRight);
        }
        else { // SINGLE MAP

            mapViewLeft = (MapView) layout.findViewById(R.id.map_view_1);

            mapTypeButtonLeft = (MapTypeButton) layout.findViewById(R.id.btn_map_type_1);

            zoomInButtonLeft = (ImageButton) layout.findViewById(R.id.btn_zoom_plus_1);
            zoomOutButtonLeft = (ImageButton) layout.findViewById(R.id.btn_zoom_minus_1);

            progressBarLeft = (ProgressBar) layout.findViewById(R.id.progressBar1);

            Zoom1ClickListener zoom1ClickListener = new Zoom1ClickListener(this);

            zoomInButtonLeft.setOnClickListener(zoom1ClickListener);
            zoomOutButtonLeft.setOnClickListener(zoom1ClickListener);

            mapViewLeft.getViewTreeObserver().addOnGlobalLayoutListener(this);

            mapViewLeft.onCreate(savedInstanceState);

            mapLeft = mapViewLeft.getMap();

            mapTypeButtonLeft.setOnMapTypeSelectedListener(new MapTypePreferenceListener(this));


            // изначальный тип карты
            mapTypeLeft = restoreLeftMapType();

            mapTypeButtonLeft.setMapType(mapTypeLeft);
        }

        // The Maps API is initialized here so that CameraUpdateFactory and overlay drawing can be
        // used.
        MapsInitializer.initialize(reportActivity);

        // Started last, once the maps, buttons and map types are in place.
        new ReportMapSettingsTask(this).execute();

        return layout;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (debug)
            Log.v(logTag, "onDestroy");

        // MapView lifecycle calls must be forwarded from the fragment; the right view exists only
        // in dual mode.
        mapViewLeft.onDestroy();

        if (isDualMap)
            mapViewRight.onDestroy();
    }

    @Override
    public void onGlobalLayout() { // called after view have been measured

        if (debug)
            Log.v(logTag, "onGlobalLayout");

        if (debug)
            Log.d(logTag, "OPENED");

        // This can run on every layout pass of either map view; opening a ConditionVariable that
        // is already open has no further effect.
        layoutReady.open(); // notify other thread
    }

    @Override
    public void onPause() {

        super.onPause();

        if (debug)
            Log.v(logTag, "onPause");

        mapViewLeft.onPause();

        if (isDualMap)
            mapViewRight.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        if (debug)
            Log.v(logTag, "onResume");

        mapViewLeft.onResume();

        if (isDualMap)
            mapViewRight.onResume();
    }

    private void toggleMapControls(int mapType, MapTypeButton mapTypeButton) {

        if (debug)
            Log.v(logTag, "toggleMapControlsImageIfNeed " + mapType);

        switch (mapType) {

            case 0:


                break;

            case 1:

                break;

            case 2:

                break;

            case 3:

                break;
        }
    }




    // =============================================================================================
    //
    //     ZOOM
    //
    // =============================================================================================



    final void zoomIn(GoogleMap map) {

        if (debug)
            Log.v(logTag, "zoomOut");

        CameraPosition pos = map.getCameraPosition();

        // Targets the current camera zoom plus one, animated; zoomTo keeps the camera target.
        CameraUpdate update = CameraUpdateFactory.zoomTo(pos.zoom + 1.0f);

        map.animateCamera(update);
    }

    final void zoomOut(GoogleMap map) {

        if (debug)
            Log.v(logTag, "zoomOut");

        CameraPosition pos = map.getCameraPosition();

        // Targets one level below the current zoom, for example 14.0 to 13.0, animated.
        CameraUpdate update = CameraUpdateFactory.zoomTo(pos.zoom - 1.0f);

        map.animateCamera(update);
    }



    // =============================================================================================
    //
    //     MAP TYPE 1
    //
    // =============================================================================================



    final int restoreLeftMapType() {

        // Stays 0, a normal map, when no case matches the orientation or the preference key is
        // absent.
        int mapType = 0;

        SharedPreferences pref = MapPreferences.getPreferences();

        switch (report.getOrientation()) {

            case PORTRAIT:
                mapType = pref.getInt("report_port_left_map_type", 0);
                break;

            case LANDSCAPE:
                mapType = pref.getInt("report_land_map_type", 0);
                break;

            case ALBUM:
                mapType = pref.getInt("report_album_general_map_type", 0);
                break;
        }

        // Codes 0 to 3 map to normal, hybrid, satellite and terrain; any other stored value leaves
        // mapLeft's type unchanged but is still returned.
        switch (mapType) {

            case 0:
                mapLeft.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;

            case 1:
                mapLeft.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;

            case 2:
                mapLeft.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;

            case 3:
                mapLeft.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
        }

        toggleMapControls(mapType, mapTypeButtonLeft);

        return mapType;
    }



    // =============================================================================================
    //
    //     MAP TYPE 2
    //
    // =============================================================================================



    final int restoreRightMapType() {

        int mapType = 0;

        SharedPreferences pref = MapPreferences.getPreferences();

        // LANDSCAPE has no right map, so no key is read and the code stays 0.
        switch (report.getOrientation()) {

            case PORTRAIT:
                mapType = pref.getInt("report_port_right_map_type", 0);
                break;

            case ALBUM:
                mapType = pref.getInt("report_album_page_map_type", 0);
                break;
        }

        // Uses the same code mapping as the left map; mapRight must already be assigned.
        switch (mapType) {

            case 0:
                mapRight.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;

            case 1:
                mapRight.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;

            case 2:
                mapRight.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;

            case 3:
                mapRight.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
        }

        toggleMapControls(mapType, mapTypeButtonRight);

        return mapType;
    }



    // =============================================================================================
    //
    //     ZOOM DIFF 1
    //
    // =============================================================================================



    final float restoreLeftZoomDiff() {

        if (debug)
            Log.v(logTag, "checkMapZoomDiff1");

        SharedPreferences pref = MapPreferences.getPreferences();

        // The keys match those written by LeftMapCameraListener, so the last zoom offset stored
        // for the orientation is replayed.
        float zoomDiff = 0;

        switch (report.getOrientation()) {

            case PORTRAIT:
                zoomDiff = pref.getFloat("report_port_left_map_zoom_diff", 0);
                break;

            case LANDSCAPE:
                zoomDiff = pref.getFloat("report_land_map_zoom_diff", 0);
                break;

            case ALBUM:
                zoomDiff = pref.getFloat("report_album_general_map_zoom_diff", 0);
                break;
        }

        if (debug)
            Log.d(logTag, "MapZoomDiff1 = " + zoomDiff);

        // Only a positive offset, meaning zoomed out from the base, moves the camera: base 15 with
        // offset 2.5 gives zoom 12.5 at centerLeft. centerLeft and baseZoomLeft must already be
        // set.
        if (zoomDiff > 0) {

            CameraUpdate newCamera = CameraUpdateFactory.newLatLngZoom(centerLeft, baseZoomLeft - zoomDiff);

            mapLeft.moveCamera(newCamera);
        }

        // The raw value is returned even when it was not applied.
        return zoomDiff;
    }



    public int getMapTypeLeft() {
        return mapTypeLeft;
    }

    public int getMapTypeRight() {
        return mapTypeRight;
    }

    // =============================================================================================
    //
    //     ZOOM DIFF 2
    //
    // =============================================================================================



    final float restoreRightZoomDiff() {

        if (debug)
            Log.v(logTag, "checkMapZoomDiff2");

        SharedPreferences pref = MapPreferences.getPreferences();

        float zoomDiff = 0;

        // Only PORTRAIT and ALBUM store a right offset, written by RightMapCameraListener.
        switch (report.getOrientation()) {

            case PORTRAIT:
                zoomDiff = pref.getFloat("report_port_right_map_zoom_diff", 0);
                break;

            case ALBUM:
                zoomDiff = pref.getFloat("report_album_page_map_zoom_diff", 0);
                break;
        }

        if (debug)
            Log.d(logTag, "MapZoomDiff2 = " + zoomDiff);

        // As on the left: an offset of 1 on a base of 16 moves mapRight to zoom 15 at centerRight.
        if (zoomDiff > 0) {

            CameraUpdate newCamera = CameraUpdateFactory.newLatLngZoom(centerRight, baseZoomRight - zoomDiff);

            mapRight.moveCamera(newCamera);
        }

        return zoomDiff;
    }




    /**
     * Draws a view sector for each usable photo among the first photosOnPage entries and returns
     * bounds enclosing every drawn vertex, or null if nothing was drawn. photos must hold at least
     * photosOnPage elements, or get throws IndexOutOfBoundsException.
     */
    public LatLngBounds drawMarkers(GoogleMap map, int photosOnPage, ArrayList<GeoSpatialData> photos, int viewStyle) {

        if (debug)
            Log.v(logTag, "drawMarkers");

        if (debug)
            Log.d(logTag, "PhotosOnPage = " + photosOnPage);

        LatLngBounds bounds = null;

        LatLng[] vertexes;

        LatLngBounds.Builder builder = LatLngBounds.builder();

        for (int i = 0; i < photosOnPage; ++i) {

            GeoSpatialData gsd = photos.get(i);

            // Null entries and invalid coordinates are skipped, but the color still comes from i,
            // so each color stays tied to the photo's position.
            if (gsd == null)
                continue;

            if (GeoUtils.isValidCoordinate(gsd.getLatitude(), gsd.getLongitude())) {

                int color = GeoMapOverlays.getColorByIndex(i);

                vertexes = GeoMapOverlays.showViewSector(color, viewStyle, gsd, map);

                // Each sector vertex widens the bounds, so the result covers the drawn shapes, not
                // only the photo positions.
                for (LatLng vertex : vertexes)
                    builder.include(vertex);
            }
        }

        // build throws IllegalStateException when nothing was included, which here means no photo
        // was drawn; that case returns null.
        try {
            bounds = builder.build();
        }
        catch (IllegalStateException e) {
            return null;
        }

        return bounds;
    }

    /**
     * Returns the offset held in zoomDiffLeft, which LeftMapCameraListener updates on each zoom
     * change.
     */
    public float getZoomDiffLeft() {

        if (debug)
            Log.d(logTag, "GetMapZoomDiff1 = " + zoomDiffLeft);

        return zoomDiffLeft;
    }

    /**
     * Returns zoomDiffRight, which RightMapCameraListener updates on each zoom change.
     */
    public float getZoomDiffRight() {

        if (debug)
            Log.d(logTag, "GetMapZoomDiff2 = " + zoomDiffRight);

        return zoomDiffRight;
    }
}
