/*
 * Controls the map panel on the camera screen: its visibility, the map camera position, and the
 * overlays drawn from the current location data. setMapView must be called first, to initialise
 * the maps library and obtain the GoogleMap. Until then map stays null, so moveCameraTo cannot be
 * used and updateGeoData draws nothing. toggleMap shows and hides the container and tracks that
 * state in mapVisible. updateGeoData redraws overlays only while the map exists and is visible,
 * and only on every third update.
 */
package ru.zalritia.geoscamera;

import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;

import ru.zalritia.geoscamera.geoobject.Geoobject;
import ru.zalritia.geoscamera.geophoto.GeoMapOverlays;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.project.ProjectFiles;

class MapController {

    private boolean mapVisible;
    private boolean mapReady;
    /**
     * Despite the name, this value 2 is the frame-counter limit in updateGeoData; the map zoom
     * used in moveCameraTo is 16.
     */
    private final int ZOOM_LEVEL;
    private int frameCounter;
    final private CameraActivity cameraActivity;
    private GoogleMap map;

    public MapController(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
        mapVisible = false;
        // Starts true, and initMaps sets it true again, so in the code shown isMapReady depends on
        // map and mapVisible.
        mapReady = true;
        ZOOM_LEVEL = 2;
        frameCounter = 0;
    }

    boolean initMaps() {
        // The maps library must be initialised before the camera update factory and map objects
        // are used.
        MapsInitializer.initialize(cameraActivity);
        mapReady = true;
        return mapReady;
    }

    final boolean isMapVisible() {
        if(cameraActivity.debug) {
            Log.d("CameraActivity", "isMapVisible " + mapVisible );
        }
        return this.mapVisible;
    }

    private boolean isMapReady() {
        // All three conditions must hold before overlays are drawn.
        return map != null && mapVisible && mapReady;
    }

    public void toggleMap() {
        // A container that is GONE is always made visible; after that, taps switch it between
        // INVISIBLE, which keeps its layout space, and VISIBLE.
        if (cameraActivity.mapContainer.getVisibility() == View.GONE) {
            cameraActivity.mapContainer.setVisibility(View.VISIBLE);
            this.mapVisible = true;
        } else {
            if (mapVisible) {
                cameraActivity.mapContainer.setVisibility(View.INVISIBLE);
                this.mapVisible = false;
                if(cameraActivity.debug) {Log.d("CameraActivity", "toggleMap " + mapVisible );}
            } else {
                cameraActivity.mapContainer.setVisibility(View.VISIBLE);
                this.mapVisible = true;
                if(cameraActivity.debug) {Log.d("CameraActivity", "toggleMap " + mapVisible );}
            }
        }
    }

    public void moveCameraTo(double lat, double lng) {
        LatLng ll = new LatLng(lat, lng);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(ll, 16);
        // Requires setMapView to have set map first; with map still null this call throws.
        map.moveCamera(cameraUpdate);
    }

    public void setMapView(MapView mapView) {
        if (initMaps()) {
            // initMaps always returns true in the code shown, so the map is always fetched here.
            map = mapView.getMap();
        }
    }

    public void updateGeoData(GeoSpatialData geoData) {
        if (isMapReady()) {
            // Every third frame
            if (frameCounter++ == ZOOM_LEVEL) {
                frameCounter = 0;
                GeoMapOverlays.showSectorForType(geoData, map, true);
                // Project objects are drawn only when the "show_geoobjects" preference is on; it
                // defaults to false.
                if (PreferenceManager.getDefaultSharedPreferences(cameraActivity).getBoolean("show_geoobjects", false)) {
                    Geoobject.drawProjectGeoobjectsOnMap(cameraActivity,
                            ProjectFiles.getActiveProject(), map);
                }
            }
        }
    }
}
