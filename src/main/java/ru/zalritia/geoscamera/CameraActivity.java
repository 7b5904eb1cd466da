/*
 * Runs the camera screen of a geotagging camera: it opens the device camera, shows its preview,
 * and records each photo together with the current location, orientation, zoom and view angles
 * held in one shared GeoSpatialData object. The Android lifecycle drives everything: onStart and
 * onStop start and stop location tracking and radio listeners, onResume starts a CameraOpenThread,
 * and onPause waits for that thread and then releases the camera. The preview surface callbacks
 * open a ConditionVariable that startPreview waits on. Shutter, focus-key and long-press events
 * pass through a FocusManager, which calls back into startAutoFocus, cancelAutoFocus and
 * takePicture. A small integer camera state gates which of these events are acted on.
 */
package ru.zalritia.geoscamera;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ru.zalritia.geoscamera.camera.BurstModeView;
import ru.zalritia.geoscamera.camera.CameraSettingsDialog;
import ru.zalritia.geoscamera.camera.CameraUtils;
import ru.zalritia.geoscamera.camera.CaptureModeUtils;
import ru.zalritia.geoscamera.camera.FocusCallback;
import ru.zalritia.geoscamera.camera.FocusManager;
import ru.zalritia.geoscamera.camera.IncorrectViewAnglesDialog;
import ru.zalritia.geoscamera.camera.OnShutterButtonListener;
import ru.zalritia.geoscamera.camera.SelfTimerDialog;
import ru.zalritia.geoscamera.camera.SelfTimerView;
import ru.zalritia.geoscamera.camera.ShutterButton;
import ru.zalritia.geoscamera.camera.ShutterButtonListener;
import ru.zalritia.geoscamera.camera.ShutterLongPressListener;
import ru.zalritia.geoscamera.error.ViewAngleException;
import ru.zalritia.geoscamera.preferences.CameraPreferences;
import ru.zalritia.geoscamera.util.AppInfo;
import ru.zalritia.geoscamera.util.ArrayUtils;
import ru.zalritia.geoscamera.util.CoordinateFormatter;
import ru.zalritia.geoscamera.util.DateUtils;
import ru.zalritia.geoscamera.util.DeviceType;
import ru.zalritia.geoscamera.util.DeviceUtils;
import ru.zalritia.geoscamera.util.FileSorter;
import ru.zalritia.geoscamera.util.StorageDirs;
import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.geophoto.GeosPhotoViewerActivity;
import ru.zalritia.geoscamera.helpers.LocationTracker;
import ru.zalritia.geoscamera.helpers.OrientationManager;
import ru.zalritia.geoscamera.project.ProjectActivity;
import ru.zalritia.geoscamera.project.ProjectFiles;

/**
 * Implements several camera and view callback interfaces so that the activity itself receives
 * preview-surface events, button clicks, touches, long presses, shutter events and focus-manager
 * requests, all routed through the shared fields below.
 */
public class CameraActivity extends FragmentActivity implements
        Camera.ErrorCallback, SurfaceHolder.Callback,
        View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        OnShutterButtonListener, FocusCallback,
        ShutterLongPressListener,
        ShutterButtonListener {

    private final String logTag = "CameraActivity";
    final boolean debug = App.debugMode & false;

    /**
     * Camera states, stored in cameraState by setCameraState and read by the shutter, capture and
     * lifecycle methods to decide whether an event may act.
     */
    private static final int CAMERA_STATE_PREVIEW_STOPPED = 0;
    private static final int CAMERA_STATE_IDLE = 1;
    private static final int CAMERA_STATE_FOCUSING = 2;
    private static final int CAMERA_STATE_SNAPSHOT_IN_PROGRESS = 3;
    private static final int CAMERA_STATE_SWITCHING_CAMERA = 4;

    /**
     * Starts as PREVIEW_STOPPED, so shutter presses are ignored and onResume starts the open
     * thread until startPreview moves the state to IDLE.
     */
    private int cameraState = CAMERA_STATE_PREVIEW_STOPPED;

    /**
     * Handler shared with helper classes, which receives zoomRepeatTask posts from onLongClick and
     * the message 0 sent by updateCaptureModes.
     */
    final Handler cameraHandler = new CameraMessageHandler(this);

    /**
     * Last device orientation reported to this activity; takePicture turns it into the JPEG
     * rotation, so it stays unknown until an orientation update arrives.
     */
    int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    // CapturingModes
    boolean burstEnabled = false;
    /**
     * Number of photos for one burst, taken from CaptureModeUtils for the stored burst index; it
     * is only used when burstEnabled is true.
     */
    int burstCount = 0;

    boolean selfTimerEnabled = false;
    /**
     * Countdown length derived from the stored self-timer index; a value of 0 or less means
     * onShutterButtonClick starts no countdown.
     */
    int selfTimerSeconds = 0;

    /**
     * Read from preferences in updateCaptureModes; when true and the app is not initialized,
     * updateStorageLabel shows the auto-filtering label instead of a project or storage name.
     */
    boolean autoFiltering = false;

    // //////////////////////////////////
    // UI
    // //////////////////////////////////
    // InfoViews
    TextView latitudeView;
    TextView longitudeView;
    TextView altitudeView;
    TextView azimuthView;
    TextView pitchView;
    TextView rollView;
    private TextView hvaView;
    private TextView vvaView;
    private TextView zoomView;
    ImageView gpsStateIcon;
    ImageView wifiStateIcon;
    ImageView cellStateIcon;
    TextView satellitesView;
    private TextView storageView;
    private FrameLayout captureModeView;

    // Map Views
    View mapContainer;
    MapView mapView;
    MapController mapController;

    // Buttons
    private ShutterButton shutterButton;

    // Opened when the preview surface has been created
    private ConditionVariable surfaceCondition = new ConditionVariable();

    /**
     * The preview button shows a thumbnail of the last remembered photo and opens it; the other
     * buttons lead to the photo lists, the map and the settings dialog.
     */
    private ImageButton projectPreviewButton, geosButton, mapButton,
            cameraSettingsButton;

    /**
     * Each zoom button takes one step per click, starts repeated zooming on a long press and stops
     * it when the touch ends.
     */
    ImageButton zoomInButton, zoomOutButton;
    private SelfTimerView selfTimerView;
    BurstModeView burstModeView;

    // //////////////////////////////////////
    // CAMERA
    // //////////////////////////////////////
    private SurfaceView previewSurface;
    private SurfaceHolder previewHolder;
    /**
     * Set by code outside this class and set back to null only by stopPreviewAndFreeCamera, so a
     * null value means no camera is held.
     */
    Camera cameraDevice;
    /**
     * The one Parameters object that zoom, rotation and restored settings are written into;
     * changes reach the camera only when passed to cameraDevice.setParameters.
     */
    Camera.Parameters parameters;
    private CameraAutoFocusCallback autoFocusCallback;

    // camera helpers
    private OrientationManager orientationManager;
    private LocationTracker locationTracker;
    private WifiStateReceiver wifiStateReceiver;
    private CellStateListener cellStateListener;
    private GpsStatusListener gpsStatusListener;
    private TelephonyManager telephonyManager;
    /**
     * Sensor, location and device record that is copied into each GeoPhoto at capture time and
     * shown in the info views.
     */
    GeoSpatialData geoData;

    /**
     * Background thread started in onResume; it is non-null only between onResume and
     * waitForOpenThread.
     */
    private CameraOpenThread openThread;

    private CameraSettingsDialog settingsDialog;
    private ImageLoader imageLoader;

    /**
     * True from the start of onPause to the start of onResume; shutter focus and click handlers
     * ignore events while it is set.
     */
    boolean paused;
    int photoSize;
    /**
     * Created lazily by ensureFocusManager from the current parameters, and reset when the camera
     * is freed.
     */
    FocusManager focusManager;

    private final Runnable zoomRepeatTask = new CameraRepeatTask(this);
    /**
     * Set by onLongClick and cleared by handleZoomTouch when the finger lifts or the touch is
     * cancelled; they tell the repeating task whether to keep zooming.
     */
    boolean zoomInHeld, zoomOutHeld;
    int repeatCount;
    /**
     * Keeps the incorrect view angles dialog to a single showing per activity instance, because
     * updateViewAngles runs again after every zoom step.
     */
    private boolean angleDialogShown;
    /**
     * Mirrors whether the preview surface exists; startPreview waits on surfaceCondition only
     * while this is false.
     */
    private boolean surfaceReady;

    /* package */void updateLastPhotoPreview() {
        // Stays null when no photo can be found; in that case the image loader is given a null URI
        // and the button falls back to the black fail or stub image.
        String file = null;
        SharedPreferences prefs = CameraPreferences.getPreferences();
        String lastPhotoName = prefs.getString("last_photo_name", null);
        String projectName = prefs.getString("last_photo_project_name", null);
        // Nothing is shown unless both preference keys have been written before; they are written
        // by the rememberPhoto, findActiveProjectPhoto and findStoragePhoto methods.
        if (lastPhotoName != null && projectName != null) {
            File lastGeosPhoto = null;
            File projectDir = null;
            boolean isStorage = ProjectFiles.isStorageName(projectName);
            // Find last photo
            if (isStorage) {
                projectDir = StorageDirs.getStorageDir();
                File photosDir = StorageDirs.getPhotosDir();
                lastGeosPhoto = new File(photosDir, lastPhotoName);
            } else {
                projectDir = StorageDirs.findProjectFile(projectName);
                if (projectDir != null && projectDir.exists()) {
                    File photosDir = StorageDirs.getPhotosDirIn(projectDir);
                    lastGeosPhoto = new File(photosDir, lastPhotoName);
                }
            }
            // If it was deleted try find another
            if (lastGeosPhoto == null || !lastGeosPhoto.exists()) {
                lastGeosPhoto = findLastPhoto(projectDir, isStorage);
            }
            if (lastGeosPhoto != null) {
                file = "file://" + lastGeosPhoto.getAbsolutePath();
            }
            // Show
            imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                initImageLoader();
            }
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(android.R.color.black)
                    .showImageOnFail(android.R.color.black)
                    .build();
            imageLoader.displayImage(file, projectPreviewButton, options);
        }
    }

    /* package */void updateCaptureModes() {
        if (debug) {
            Log.v(logTag, "updateCaptureModes");
        }
        // Index 0 of each stored mode means the mode is off; any other index is turned into a
        // photo count or a number of seconds.
        SharedPreferences prefs = CameraPreferences.getPreferences();
        int burstId = prefs.getInt("burst_mode_value", 0);
        burstEnabled = burstId != 0;
        burstCount = CaptureModeUtils.countForIndex(burstId);

        int selfId = prefs.getInt("self_timer_value", 0);
        selfTimerEnabled = selfId != 0;
        selfTimerSeconds = SelfTimerDialog.indexToSeconds(selfId);

        autoFiltering = prefs.getBoolean("auto_filtering", false);

        // Sends message 0 so the handler can act on the new modes after the fields above have been
        // set.
        cameraHandler.sendEmptyMessage(0);
    }

    /* package */void zoomIn() {
        // Zoom levels are indexes into getZoomRatios, which lists ratios in hundredths. For
        // example, stepping from index 2 to 3 when entry 3 is 150 stores a ratio of 1.5. The step
        // is skipped when it would pass getMaxZoom.
        int currentZoom = parameters.getZoom();
        int maxZoom = parameters.getMaxZoom();
        int newZoom = currentZoom + 1;
        if (newZoom <= maxZoom) {
            parameters.setZoom(newZoom);
            // The new zoom is applied to the camera before the ratio is recorded, so geoData and
            // the label follow the live camera zoom and the view angles are recomputed for the
            // narrower field.
            cameraDevice.setParameters(parameters);
            int zoomValue = parameters.getZoomRatios().get(newZoom);
            float zoomRatio = zoomValue / 100f;
            geoData.setZoom(zoomRatio);
            zoomView.setText(CoordinateFormatter.formatZoom(zoomRatio));
            updateViewAngles();
        }
    }

    /* package */void applyZoom() {
        // Runs on the UI thread once the open thread has set up the camera.
        zoomView.setText(CoordinateFormatter.formatZoom(geoData.getZoom()));
        if (parameters.isZoomSupported()) {
            zoomInButton.setVisibility(View.VISIBLE);
            zoomOutButton.setVisibility(View.VISIBLE);
        }
        updateViewAngles();
    }

    /* package */void zoomOut() {
        int currentZoom = parameters.getZoom();
        int newZoom = currentZoom - 1;
        // Index 0 is the widest zoom, so a step below it is ignored. Otherwise the ratio is
        // computed the same way as in zoomIn.
        if (newZoom >= 0) {
            parameters.setZoom(newZoom);
            cameraDevice.setParameters(parameters);
            int zoomValue = parameters.getZoomRatios().get(newZoom);
            float zoomRatio = zoomValue / 100f;
            geoData.setZoom(zoomRatio);
            zoomView.setText(CoordinateFormatter.formatZoom(zoomRatio));
            updateViewAngles();
        }
    }

    /**
     * Returns the newest photo in the active project, as chosen by ProjectFiles, and saves it as
     * the remembered photo. Returns null when there is no active project folder or no such photo.
     */
    private File findActiveProjectPhoto() {
        File activeProjectDir = ProjectFiles.getActiveProject();
        if (activeProjectDir != null && activeProjectDir.exists()) {
            File lastPhotoFile = ProjectFiles
                    .getLastProjectIn(activeProjectDir);
            if (lastPhotoFile != null && lastPhotoFile.exists()) {
                SharedPreferences prefs = CameraPreferences.getPreferences();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_photo_name",
                        lastPhotoFile.getName());
                editor.putString("last_photo_project_name",
                        activeProjectDir.getName());
                editor.commit();
                return lastPhotoFile;
            }
        }
        return null;
    }

    /**
     * Same as findActiveProjectPhoto but for the common storage area; the project name is saved as
     * "Storage" so later lookups take the storage branch.
     */
    private File findStoragePhoto() {
        File lastPhotoFile = ProjectFiles.getLastProject();
        if (lastPhotoFile != null && lastPhotoFile.exists()) {
            SharedPreferences prefs = CameraPreferences.getPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("last_photo_name",
                    lastPhotoFile.getName());
            editor.putString("last_photo_project_name", "Storage");
            editor.commit();
        } else {
            lastPhotoFile = null;
        }
        return lastPhotoFile;
    }

    /**
     * Opens the viewer on the remembered photo inside the sorted list of all photos in its folder.
     * It returns quietly when the preferences are empty, when the project folder is gone or when
     * the file is gone.
     */
    private void openLastPhoto() {
        SharedPreferences prefs = CameraPreferences.getPreferences();
        String lastPhotoName = prefs.getString("last_photo_name", null);
        String projectName = prefs.getString("last_photo_project_name", null);
        if (lastPhotoName != null && projectName != null) {
            File lastGeosPhoto;
            File photosDir;
            File projectDir;
            File[] photos;
            String parentClass;
            if (ProjectFiles.isStorageName(projectName)) {
                projectDir = StorageDirs.getStorageDir();
                photosDir = StorageDirs.getPhotosDir();
                lastGeosPhoto = new File(photosDir, lastPhotoName);
                if (!lastGeosPhoto.exists()) {
                    return;
                }
                photos = StorageDirs.getPhotosDir().listFiles();
                parentClass = GeosActivity.class.getCanonicalName();
            } else {
                projectDir = StorageDirs.findProjectFile(projectName);
                if (projectDir == null || !projectDir.exists()) {
                    return;
                }
                photosDir = StorageDirs.getPhotosDirIn(projectDir);
                lastGeosPhoto = new File(photosDir, lastPhotoName);
                if (!lastGeosPhoto.exists()) {
                    return;
                } else {
                    photos = StorageDirs.getPhotosDirIn(projectDir)
                            .listFiles();
                    parentClass = ProjectActivity.class.getCanonicalName();
                }
            }
            // The viewer gets every path in sorted order plus the index of this photo, and the
            // parent activity class so that it can return to the list the photo belongs to.
            if (photos != null && photos.length > 0) {
                FileSorter.sortFiles(photos);
                String[] paths = ArrayUtils.toPaths(photos);
                int position = ArrayUtils.indexOf(paths,
                        lastGeosPhoto.getAbsolutePath());
                Intent intent = new Intent(this,
                        GeosPhotoViewerActivity.class);
                intent.putExtra("array_of_geosphotos_paths", paths);
                intent.putExtra("geosphoto_position_in_array", position);
                intent.putExtra("parent_activity_class", parentClass);
                intent.putExtra("path_to_project",
                        projectDir.getAbsolutePath());
                startActivity(intent);
            }
        }
    }

    /**
     * Default options decode images with power-of-two sampling, clear the view before each load
     * and cache bitmaps in memory, so thumbnails stay small.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .defaultDisplayImageOptions(options)
                .build();
        imageLoader.init(config);
    }

    // Remembers the last photo of the given project
    private File rememberPhoto(File projectDir) {
        // Writes the newest photo of the given folder to the preferences under that folder's name
        // and returns it; a null folder or no photo gives null.
        if (projectDir != null) {
            File photoFile = ProjectFiles.getLastProjectIn(projectDir);
            if (photoFile != null && photoFile.exists()) {
                SharedPreferences prefs = CameraPreferences
                        .getPreferences();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_photo_name",
                        photoFile.getName());
                editor.putString("last_photo_project_name",
                        projectDir.getName());
                editor.commit();
                return photoFile;
            }
        }
        return null;
    }

    /**
     * Fallback order for a project is that project, then the active project, then storage; for
     * storage it is storage, then the active project. Each successful step saves the file it found
     * as the new remembered photo.
     */
    private File findLastPhoto(File projectDir, boolean isStorage) {
        File lastGeosPhoto = null;
        if (!isStorage) {
            lastGeosPhoto = rememberPhoto(projectDir);
            if (lastGeosPhoto == null) {
                lastGeosPhoto = findActiveProjectPhoto();
                if (lastGeosPhoto == null) {
                    lastGeosPhoto = findStoragePhoto();
                }
            }
        } else {
            lastGeosPhoto = findStoragePhoto();
            if (lastGeosPhoto == null) {
                lastGeosPhoto = findActiveProjectPhoto();
            }
        }
        return lastGeosPhoto;
    }

    /**
     * Only records the new state; the switch does nothing beyond optional logging, so any side
     * effect of a state change belongs to the caller.
     */
    void setCameraState(int state) {
        cameraState = state;
        switch (state) {
        case CAMERA_STATE_PREVIEW_STOPPED:
            if (debug) {
                Log.i(logTag, "Camera state = PREVIEW_STOPPED");
            }
            break;
        case CAMERA_STATE_IDLE:
            if (debug) {
                Log.i(logTag, "Camera state = IDLE");
            }
            break;
        case CAMERA_STATE_FOCUSING:
            if (debug) {
                Log.i(logTag, "Camera state = FOCUSING");
            }
            break;
        case CAMERA_STATE_SNAPSHOT_IN_PROGRESS:
            if (debug) {
                Log.i(logTag, "Camera state = SNAPSHOT_IN_PROGRESS");
            }
            break;
        case CAMERA_STATE_SWITCHING_CAMERA:
            if (debug) {
                Log.i(logTag, "Camera state = SWITCHING_CAMERA");
            }
            break;
        }
    }

    /**
     * Ends a held zoom only on finger up or cancel; presses and moves are left to the click and
     * long-click handling.
     */
    private void handleZoomTouch(int viewId, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            stopZoomRepeat(viewId);
        }
    }

    private void stopZoomRepeat(int viewId) {
        if (R.id.btn_zoom_in == viewId) {
            stopZoomIn();
        } else if (R.id.btn_zoom_out == viewId) {
            stopZoomOut();
        }
    }

    private void stopZoomIn() {
        zoomInHeld = false;
    }

    private void stopZoomOut() {
        zoomOutHeld = false;
    }

    private void initializeInfoViews() {
        if (debug) {
            Log.v(logTag, "initializeInfoViews");
        }
        // These lookups run again after onConfigurationChanged inflates a new overlay, so the
        // fields always point at the views currently on screen.
        latitudeView = (TextView) findViewById(R.id.tv_latitude);
        longitudeView = (TextView) findViewById(R.id.tv_longitude);
        altitudeView = (TextView) findViewById(R.id.tv_altitude);
        azimuthView = (TextView) findViewById(R.id.tv_azimuth);
        pitchView = (TextView) findViewById(R.id.tv_pitch);
        rollView = (TextView) findViewById(R.id.tv_roll);
        hvaView = (TextView) findViewById(R.id.tv_hva);
        vvaView = (TextView) findViewById(R.id.tv_vva);
        zoomView = (TextView) findViewById(R.id.tv_zoom);
        gpsStateIcon = (ImageView) findViewById(R.id.iv_gps_state);
        wifiStateIcon = (ImageView) findViewById(R.id.iv_wifi_state);
        cellStateIcon = (ImageView) findViewById(R.id.iv_cell_state);
        satellitesView = (TextView) findViewById(R.id.tv_sattelites);
        storageView = (TextView) findViewById(R.id.tv_storage);
        captureModeView = (FrameLayout) findViewById(R.id.capturing_mode_view);
    }

    private void initializeControls() {
        if (debug) {
            Log.v(logTag, "initializeControls");
        }
        shutterButton = (ShutterButton) findViewById(R.id.btn_capture);
        projectPreviewButton = (ImageButton) findViewById(R.id.btn_project_preview);
        geosButton = (ImageButton) findViewById(R.id.btn_geos);
        mapButton = (ImageButton) findViewById(R.id.btn_map);
        cameraSettingsButton = (ImageButton) findViewById(R.id.btn_camera_settings);
        zoomInButton = (ImageButton) findViewById(R.id.btn_zoom_in);
        zoomOutButton = (ImageButton) findViewById(R.id.btn_zoom_out);

        // The zoom buttons register three listeners: a click takes one step, a long click starts
        // repeating, and onTouch stops the repeat when the finger lifts.
        shutterButton.setOnShutterButtonListener(this);
        projectPreviewButton.setOnClickListener(this);
        geosButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        cameraSettingsButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomInButton.setOnTouchListener(this);
        zoomInButton.setOnLongClickListener(this);
        zoomOutButton.setOnClickListener(this);
        zoomOutButton.setOnTouchListener(this);
        zoomOutButton.setOnLongClickListener(this);
    }

    /* package */void ensureFocusManager() {
        // The manager is built once from whatever parameters exist at that moment, so parameters
        // must already be set when this runs.
        if (focusManager == null) {
            focusManager = new FocusManager(parameters, this);
        }
    }

    /* package */Camera openCamera() {
        if (debug) {
            Log.v(logTag, "getCameraInstance()");
        }
        // Any camera already held is stopped and released first. On any exception the stack trace
        // is printed and null is returned, so callers must check the result.
        Camera camera = null;
        try {
            stopPreviewAndFreeCamera();
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when the device has none.
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            if (debug) {
                Log.e(logTag, "failed to open Camera", e);
            }
        }
        return camera;
    }

    private void waitForOpenThread() {
        if (debug) {
            Log.v(logTag, "waitOpenCamerThread");
        }
        try {
            // The thread is cancelled and then joined, so once this returns it is no longer
            // running when onPause frees the camera. If the wait is interrupted, the field is left
            // set.
            if (openThread != null) {
                openThread.cancel();
                openThread.join();
                openThread = null;
            }
        } catch (InterruptedException ex) {
        }
    }

    /* package */void restoreCameraSettings() {
        if (debug) {
            Log.v(logTag, "restoreCameraSettings");
        }
        SharedPreferences prefs = CameraPreferences.getPreferences();
        // -1 marks a size that was never saved, so the camera keeps its default picture size.
        int width = prefs.getInt("picture_width", -1);
        int height = prefs.getInt("picture_height", -1);
        if (width != -1 && height != -1) {
            parameters.setPictureSize(width, height);
        }
        // Saved focus and flash modes are applied only when the camera lists them as supported,
        // and otherwise are left unchanged. Nothing is sent to the device here; the values reach
        // it only with the next setParameters call.
        List<String> fModes = parameters.getSupportedFocusModes();
        String fMode = prefs.getString("focus_mode",
                Camera.Parameters.FOCUS_MODE_AUTO);
        if (fModes != null && fModes.contains(fMode)) {
            parameters.setFocusMode(fMode);
        }
        List<String> fmModes = parameters.getSupportedFlashModes();
        String fmode = prefs.getString("flash_mode",
                Camera.Parameters.FLASH_MODE_OFF);
        if (fmModes != null && fmModes.contains(fmode)) {
            parameters.setFlashMode(fmode);
        }
    }

    private void stopPreviewAndFreeCamera() {
        if (debug) {
            Log.v(logTag, "stopPreviewAndFreeCamera");
        }
        // The preview is stopped before release and the field is cleared so that later null checks
        // see no camera.
        if (cameraDevice != null) {
            cameraDevice.stopPreview();
            if (debug) {
                Log.d(logTag, "Preview stopped");
            }
            cameraDevice.release();
            if (debug) {
                Log.d(logTag, "Camera Released");
            }
            cameraDevice = null;
            focusManager.reset();
        }

        // The state becomes PREVIEW_STOPPED even when no camera was held, and this lets onResume
        // start a new open thread.
        setCameraState(CAMERA_STATE_PREVIEW_STOPPED);
        if (focusManager != null) {
            focusManager.setIdle();
        }
    }

    /* package */void startPreview() {
        if (debug) {
            Log.v(logTag, "startPreview");
        }
        // When the surface does not exist yet, this blocks the calling thread until surfaceCreated
        // opens the condition. The caller must therefore not be the thread that delivers
        // surfaceCreated. close() re-arms the condition for the next wait.
        if (!surfaceReady) {
            if (debug) {
                Log.d(logTag, "Surface not created. Triger blocked");
            }
            surfaceCondition.block();
            surfaceCondition.close();
        }
        try {
            if (debug) {
                Log.v(logTag, "Set preview display holder");
            }
            // An IOException is printed and then ignored, so the preview still starts here even if
            // no display was set.
            cameraDevice.setPreviewDisplay(previewHolder);
        } catch (IOException e) {
            e.printStackTrace();
            if (debug) {
                Log.e(logTag, "Set preview display exception", e);
            }
        }
        cameraDevice.startPreview();
        // Clearing the focus state and moving to IDLE after startPreview is what allows shutter
        // events to be acted on again.
        focusManager.clearState();
        setCameraState(CAMERA_STATE_IDLE);
    }

    /**
     * Because && binds tighter than ||, the result is true when the state is IDLE or
     * PREVIEW_STOPPED and false for FOCUSING, SNAPSHOT_IN_PROGRESS and SWITCHING_CAMERA.
     */
    private boolean isReadyForCapture() {
        return cameraState == CAMERA_STATE_IDLE
                || cameraState == CAMERA_STATE_PREVIEW_STOPPED
                && cameraState != CAMERA_STATE_SWITCHING_CAMERA;
    }

    /**
     * Paired with unregisterReceivers in onStart and onStop; registering twice without
     * unregistering in between would deliver Wi-Fi events twice.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, filter);
        telephonyManager.listen(cellStateListener,
                PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    private void unregisterReceivers() {
        unregisterReceiver(wifiStateReceiver);
        telephonyManager.listen(cellStateListener,
                PhoneStateListener.LISTEN_NONE);
    }

    /* package */void updateStorageLabel() {
        // There are three outcomes: the auto-filtering label when filtering is on and the app is
        // not initialized, the storage label when the app is initialized or there is no active
        // project, and otherwise the active project's folder name with the project icon.
        if (App.isInitialized() || !autoFiltering) {
            File projectDir = ProjectFiles.getActiveProject();
            if (App.isInitialized() || projectDir == null) {
                storageView.setText(R.string.storage);
                storageView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_storage, 0, 0, 0);
            } else {
                String projectTitle = projectDir.getName();
                storageView.setText(projectTitle);
                storageView
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_active_project, 0, 0, 0);
            }
        } else {
            storageView.setText(R.string.filter_autofiltering);
            storageView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_autofiltering, 0, 0, 0);
        }
    }

    /**
     * Refreshes every label from geoData and asks the GPS, Wi-Fi and cell helpers to redraw their
     * icons, so the screen matches the stored data after onCreate or a rebuilt layout.
     */
    private void updateInfoViews() {
        // Location and orientation
        String latitude = CoordinateFormatter.formatCoordinateWithAccuracy(
                geoData.getLatitude(), geoData.getLocationAccuracy());
        String longitude = CoordinateFormatter
                .formatCoordinateWithAccuracyText(geoData.getLongitude(),
                        geoData.getLocationAccuracy());
        String altitude = CoordinateFormatter.formatAltitude(geoData
                .getAltitude());
        String azimuth = CoordinateFormatter.formatDegrees(geoData
                .getAzimuth());
        String pitch = CoordinateFormatter.formatDegreesRounded(geoData
                .getPitch());
        String roll = CoordinateFormatter.formatDegreesInt(geoData
                .getRoll());
        String zoomValue = CoordinateFormatter.formatZoom(geoData.getZoom());

        latitudeView.setText(latitude);
        longitudeView.setText(longitude);
        altitudeView.setText(altitude);
        azimuthView.setText(azimuth);
        pitchView.setText(pitch);
        rollView.setText(roll);
        zoomView.setText(zoomValue);

        // GPS
        gpsStatusListener.handleGpsEvent(gpsStatusListener.getGpsStatus());
        // Wifi
        wifiStateReceiver.updateWifiIcon();
        // Cellular
        cellStateListener.updateCellIcon();

        // Satellites number
        if (gpsStatusListener.getGpsStatus() == 3) {
            int satellites = geoData.getSatellitesNumber();
            satellitesView.setText(Integer.toString(satellites));
        }
    }

    /* package */void updateViewAngles() {
        if (debug) {
            Log.v(logTag, "updateViewAngles");
        }
        // View angles depend on the camera parameters and on how the display is rotated, so they
        // are recomputed after each zoom change and after each configuration change.
        Point screenSize = DeviceUtils.getDisplaySize(this);
        int displayRotation = DeviceUtils.getDisplayRotation(this);
        DeviceType deviceType = DeviceUtils.resolveDeviceType(
                screenSize, displayRotation);
        float[] viewAngles = new float[2];
        try {
            CameraUtils.computeViewAngles(parameters, deviceType,
                    displayRotation, viewAngles);
        } catch (ViewAngleException vae) {
            viewAngles[0] = -1;
            viewAngles[1] = -1;
            if (!angleDialogShown
                    && CameraPreferences.shouldShowAngleDialog()) {
                new IncorrectViewAnglesDialog().show(
                        getSupportFragmentManager(),
                        "incorrect_view_angles_dialog");
                angleDialogShown = true;
            }
        }
        // Set view angles
        geoData.setHorizontalViewAngle(viewAngles[0]);
        geoData.setVerticalViewAngle(viewAngles[1]);
        hvaView.setText(CoordinateFormatter.formatAzimuth(viewAngles[0]));
        vvaView.setText(CoordinateFormatter
                .formatAzimuthText(viewAngles[1]));
    }

    // //////////////////////////////////////////////
    // Interface OnShutterButtonListener
    // //////////////////////////////////////////////

    @Override
    public void onShutterButtonFocus(boolean pressed) {
        // Focus events are ignored while paused, while a picture is being taken and while the
        // preview is stopped.
        if (!paused && cameraState != CAMERA_STATE_SNAPSHOT_IN_PROGRESS
                && cameraState != CAMERA_STATE_PREVIEW_STOPPED) {
            // A press is also ignored unless isReadyForCapture allows it. A release is passed on
            // only when no self-timer countdown is running, so the countdown's own snapshot is
            // left alone.
            if (pressed && !isReadyForCapture()) {
                return;
            }
            if (pressed) {
                focusManager.onShutterDown();
            } else if (!selfTimerView.isCountingDown()) {
                focusManager.onShutterUp();
            }
        }
    }

    // //////////////////////////////////////////////
    // Interface FocusCallback
    // /////////////////////////////////////////////

    @Override
    public void startAutoFocus() {
        // The state becomes FOCUSING so that isReadyForCapture refuses new presses until the
        // autofocus callback or cancelAutoFocus returns it to IDLE.
        cameraDevice.autoFocus(autoFocusCallback);
        setCameraState(CAMERA_STATE_FOCUSING);
    }

    @Override
    public void cancelAutoFocus() {
        cameraDevice.cancelAutoFocus();
        setCameraState(CAMERA_STATE_IDLE);
    }

    @Override
    public boolean takePicture() {
        // Returns true only when a capture was actually started. The SNAPSHOT_IN_PROGRESS state
        // set below makes repeated calls return false until the state is reset by other code.
        if (cameraDevice != null
                && cameraState != CAMERA_STATE_SNAPSHOT_IN_PROGRESS
                && cameraState != CAMERA_STATE_SWITCHING_CAMERA) {
            // The generation date and the photo's date are written in the EXIF date format
            // "yyyy:MM:dd HH:mm:ss". They are two separate calls, so the two values can differ if
            // the clock ticks over between them.
            geoData.setGenerationDate(DateUtils
                    .formatNow("yyyy:MM:dd HH:mm:ss"));
            GeoPhoto geoPhoto = new GeoPhoto();
            geoPhoto.pushSensorData(geoData);
            geoPhoto.setDateTime(DateUtils.formatNow("yyyy:MM:dd HH:mm:ss"));
            // Correct Rotation
            int rotation = CameraUtils.getPreviewOrientation(0,
                    lastOrientation);
            parameters.setRotation(rotation);
            cameraDevice.setParameters(parameters);
            // The handler receives the JPEG bytes together with a GeoPhoto that already holds the
            // sensor data captured above; the raw callback is null.
            PictureCallbackHandler pictureCallback = new PictureCallbackHandler(
                    this, geoPhoto);
            cameraDevice.takePicture(new NoOpShutterCallback(this),
                    null, pictureCallback);
            setCameraState(CAMERA_STATE_SNAPSHOT_IN_PROGRESS);
            return true;
        }
        return false;
    }

    // //////////////////////////////////////////////
    // Interface ShutterLongPressListener
    // //////////////////////////////////////////////

    @Override
    public void onShutterLongPress() {
        // A long press snaps and then releases the shutter in one go, so no separate release event
        // is needed.
        focusManager.doSnap();
        focusManager.onShutterUp();
    }

    // //////////////////////////////////////////////
    // Interface ShutterButtonListener
    // //////////////////////////////////////////////

    @Override
    public void onBurstFinished() {
    }

    @Override
    public void onBurstPhotoTaken() {
        // Each burst photo taken leads to the next capture for as long as the burst view reports
        // the burst as active.
        if (burstModeView.isBurstActive()) {
            takePicture();
        }
    }

    @Override
    public void onShutterButtonClick() {
        // The checks run in order: ignored states first, then the free-space check with a toast,
        // then the self-timer, then burst or single capture. A running burst swallows further
        // clicks.
        if (paused || cameraState == CAMERA_STATE_SWITCHING_CAMERA
                || cameraState == CAMERA_STATE_PREVIEW_STOPPED
                || (burstEnabled && burstModeView.isBurstActive())) {
            return;
        } else if (!AppInfo.hasEnoughSpace()) {
            Toast.makeText(this,
                    R.string.error_not_free_space_on_memory_card,
                    Toast.LENGTH_LONG).show();
            return;
        } else if (selfTimerEnabled) {
            // A click during a countdown cancels it and starts a new one, so the timer starts over
            // from the full number of seconds.
            if (selfTimerView.isCountingDown()) {
                selfTimerView.cancelCountDown();
            }
            if (selfTimerSeconds > 0) {
                selfTimerView.startCountDown(selfTimerSeconds);
            }
        } else {
            if (burstEnabled) {
                if (debug) {
                    Log.d(logTag, "Start Burst Mode photos count = "
                            + burstCount);
                }
                // The burst view is started before the first snap so that onBurstPhotoTaken finds
                // the burst active when the first photo arrives.
                burstModeView.startBurst(burstCount);
                focusManager.doSnap();
            } else {
                focusManager.doSnap();
            } // default - snapshot
        }
    }

    // //////////////////////////////////
    // Override activity methods
    // //////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Nothing
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_project_preview:
            // While a burst is running, the preview, settings and photo-list buttons do nothing,
            // so the camera is not left to open a dialog or another screen.
            if (burstEnabled && burstModeView.isBurstActive()) {
                return;
            }
            openLastPhoto();
            break;
        case R.id.btn_map:
            // The map view is handed to the controller again before toggling because
            // onConfigurationChanged replaces the map view.
            mapController.setMapView(mapView);
            mapController.toggleMap();
            Location location = locationTracker.getLastLocation();
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                mapController.moveCameraTo(latitude, longitude);
            }
            break;
        case R.id.btn_camera_settings:
            if (burstEnabled && burstModeView.isBurstActive()) {
                return;
            }
            // Show camera settings dialog
            settingsDialog = new CameraSettingsDialog();
            // The dialog edits the shared parameters object directly, and changes are reported
            // back through a CameraSettingsListener bound to this activity.
            settingsDialog
                    .setSettingsListener(new CameraSettingsListener(this));
            settingsDialog.setCameraParameters(parameters);
            settingsDialog.show(getSupportFragmentManager(),
                    "camera_settings_dialog");
            break;
        case R.id.btn_geos:
            if (burstEnabled && burstModeView.isBurstActive()) {
                return;
            }
            Intent intent = new Intent(this, GeosActivity.class);
            // Tab 1 is requested when the app is initialized or there is no active project, and
            // tab 2 otherwise.
            if (App.isInitialized()
                    || !ProjectFiles.hasActiveProject(this)) {
                intent.putExtra("open_tab", 1);
            } else {
                intent.putExtra("open_tab", 2);
            }
            startActivity(intent);
            break;
        case R.id.btn_zoom_out:
            zoomOut();
            break;
        case R.id.btn_zoom_in:
            zoomIn();
            break;
        default:
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (debug) {
            Log.v(logTag, "onConfigurationChanged");
        }
        // Update camera display orientation
        if (cameraDevice != null) {
            int rotation = DeviceUtils.getDisplayRotation(this);
            int displayOrientation = CameraUtils.getDisplayOrientation(
                    rotation, 0);
            cameraDevice.setDisplayOrientation(displayOrientation);
        }
        // Release the old map view before its layout is dropped
        mapView.onPause();
        mapView.onDestroy();
        // Remove old views
        ViewGroup rootView = (ViewGroup) findViewById(R.id.root_view);
        rootView.removeAllViews();
        // Inflate new view
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.camera_overlay, rootView);
        initializeInfoViews();
        initializeControls();
        // Restore capture mode views (CountDownTimer and BurstCounter)
        ViewParent parent = selfTimerView.getParent();
        if (parent != null) {
            ((FrameLayout) parent).removeAllViews();
        }
        captureModeView.addView(selfTimerView);
        parent = burstModeView.getParent();
        if (parent != null) {
            ((FrameLayout) parent).removeAllViews();
        }
        captureModeView.addView(burstModeView);

        // switching preview <---> map
        mapContainer = findViewById(R.id.map_container);
        mapView = (MapView) findViewById(R.id.map_view);
        // The new MapView gets a null saved state and is resumed at once so that it matches an
        // activity that is already running.
        mapView.onCreate(null);
        mapView.onResume();
        mapController.setMapView(mapView);
        if (mapController.isMapVisible()) {
            mapController.toggleMap();
            Location location = locationTracker.getLastLocation();
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                mapController.moveCameraTo(latitude, longitude);
            }
        }
        // Update controls
        updateLastPhotoPreview();
        updateInfoViews();
        updateViewAngles();
        updateStorageLabel();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        if (debug) {
            Log.v(logTag, "ON CREATE");
        }
        // The screen is kept on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initializeInfoViews();
        initializeControls();
        // Map View
        mapContainer = findViewById(R.id.map_container);
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        mapController = new MapController(this);
        mapController.setMapView(mapView);

        // The capture mode views are inflated once, into the capture mode container, and then
        // reused across configuration changes.
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.self_timer_view, captureModeView);
        inflater.inflate(R.layout.burst_mode_view, captureModeView);
        selfTimerView = (SelfTimerView) findViewById(R.id.self_timer_view);
        burstModeView = (BurstModeView) findViewById(R.id.burst_mode_view);

        selfTimerView.setOnCountDownFinishedListener(this);
        burstModeView.setOnBurstModeFinishedListener(this);

        previewSurface = (SurfaceView) findViewById(R.id.camera_preview);
        previewHolder = previewSurface.getHolder();
        // Registering here means surfaceCreated opens surfaceCondition once the surface exists,
        // which releases any startPreview that is waiting.
        previewHolder.addCallback(this);

        wifiStateReceiver = new WifiStateReceiver(this);
        cellStateListener = new CellStateListener(this);
        gpsStatusListener = new GpsStatusListener(this);
        autoFocusCallback = new CameraAutoFocusCallback(this);
        // Helpers get listeners bound to this activity, which write into geoData and the info
        // views; they are started and stopped in the matching lifecycle methods.
        orientationManager = new OrientationManager(this,
                new OrientationListener(this));
        locationTracker = new LocationTracker(this,
                new GpsLocationHandler(this), gpsStatusListener);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        geoData = new GeoSpatialData();
        // Device and program details are filled in once per activity, while location, orientation,
        // zoom and angles are updated later.
        geoData.setGsdType(0);
        geoData.setDeviceName(DeviceUtils.getDeviceName());
        geoData.setDeviceImei(DeviceUtils.getDeviceImei(this));
        geoData.setDeviceSerialNumber(DeviceUtils.getDeviceSerialNumber());
        geoData.setDeviceOS(DeviceUtils.getDeviceOs());
        geoData.setProgramName(AppInfo.getInternationalName());
        geoData.setProgramLocalName(AppInfo.getAppName());
        geoData.setProgramVersionName(AppInfo.getVersionName());
        geoData.setProgramVersionCode(AppInfo.getVersionCode());
        updateInfoViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (debug) {
            Log.v(logTag, "ON DESTROY");
        }
        // The MapView's lifecycle must be forwarded to it, which is why onDestroy, onLowMemory and
        // onSaveInstanceState pass through to the map.
        mapView.onDestroy();
    }

    @Override
    public void onError(int error, Camera camera) {
        if (debug) {
            Log.e(logTag, "onError " + error);
        }
    }

    @Override
    // Events from push buttons
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (debug) {
            Log.v(logTag, "onKeyDown");
        }
        switch (keyCode) {
        case KeyEvent.KEYCODE_FOCUS:
            // A repeat count of 0 means only the first event of a held key acts, so holding the
            // key does not refocus or fire again and again.
            if (event.getRepeatCount() == 0) {
                onShutterButtonFocus(true);
            }
            return true;
        case KeyEvent.KEYCODE_CAMERA:
            if (event.getRepeatCount() == 0) {
                onShutterButtonClick();
            }
            return true;
        case KeyEvent.KEYCODE_POWER:
            // The power key is consumed while a burst runs; otherwise it falls through to the
            // default handling.
            if (burstModeView.isBurstActive()) {
                return true;
            }
            break;
        // Volume and zoom keys each take one zoom step per event, so a held key keeps zooming
        // through key repeats.
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            zoomOut();
            return true;
        case KeyEvent.KEYCODE_VOLUME_UP:
            zoomIn();
            return true;
        case KeyEvent.KEYCODE_ZOOM_IN:
            zoomIn();
            return true;
        case KeyEvent.KEYCODE_ZOOM_OUT:
            zoomOut();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_FOCUS:
            onShutterButtonFocus(false);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
        // A long press only sets the held flag and posts the repeat task once; the task itself
        // uses zoomInHeld and zoomOutHeld to decide whether to keep zooming.
        case R.id.btn_zoom_out:
            zoomOutHeld = true;
            cameraHandler.post(zoomRepeatTask);
            break;
        case R.id.btn_zoom_in:
            zoomInHeld = true;
            cameraHandler.post(zoomRepeatTask);
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public void onLowMemory() {
        if (debug) {
            Log.v(logTag, "ON LowMemory");
        }
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        if (debug) {
            Log.v(logTag, "ON PAUSE");
        }
        // paused is set first so that shutter events arriving during teardown are ignored.
        paused = true;
        super.onPause();

        // Stop open thread
        waitForOpenThread();

        // Stop camera
        if (cameraDevice != null && cameraState != CAMERA_STATE_PREVIEW_STOPPED) {
            cameraDevice.cancelAutoFocus();
        }

        // Pending countdowns and bursts are cancelled so that neither tries to take a picture
        // after the camera has been released.
        selfTimerView.cancelCountDown();
        burstModeView.cancelBurst();

        stopPreviewAndFreeCamera();

        if (debug) {
            Log.d(logTag, "After stopPreviewAndFreeCamera ");
        }

        // Stop orientation updates
        orientationManager.stop();

        // Stop map
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        if (debug) {
            Log.v(logTag, "ON RESUME");
        }
        paused = false;
        super.onResume();
        // A new open thread starts only when the camera is stopped and no earlier thread is still
        // alive.
        if (cameraState == CAMERA_STATE_PREVIEW_STOPPED
                && openThread == null) {
            openThread = new CameraOpenThread(this);
            openThread.start();
        }
        mapView.onResume();
        orientationManager.start();
        updateStorageLabel();
        // The thumbnail is refreshed because photos may have been added or deleted while another
        // screen was showing.
        updateLastPhotoPreview();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (debug) {
            Log.v(logTag, "ON START");
        }
        // Location tracking and the Wi-Fi and cell listeners run between onStart and onStop, a
        // longer span than the camera itself, which runs between onResume and onPause.
        locationTracker.start();
        registerReceivers();
    }

    @Override
    protected void onStop() {
        if (debug) {
            Log.v(logTag, "ON STOP");
        }
        locationTracker.stop();
        unregisterReceivers();
        super.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        switch (id) {
        case R.id.btn_zoom_in:
        case R.id.btn_zoom_out:
            handleZoomTouch(id, event);
            break;
        }
        // Returns false so that the click and long-click listeners on the zoom buttons still
        // receive the event.
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {
        if (debug) {
            Log.v(logTag, "surfaceChanged");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (debug) {
            Log.v(logTag, "surfaceCreated");
        }
        // Wakes a startPreview that is waiting. surfaceReady also lets later calls skip the wait
        // until surfaceDestroyed clears it.
        surfaceCondition.open();
        if (debug) {
            Log.d(logTag, "Trigger opened");
        }
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (debug) {
            Log.v(logTag, "surfaceDestroyed");
        }
        // The preview is stopped while the surface goes away and the state drops to
        // PREVIEW_STOPPED, so shutter events are ignored until startPreview runs again.
        if (cameraDevice != null) {
            cameraDevice.stopPreview();
            setCameraState(CAMERA_STATE_PREVIEW_STOPPED);
        }
        surfaceReady = false;
    }
}
