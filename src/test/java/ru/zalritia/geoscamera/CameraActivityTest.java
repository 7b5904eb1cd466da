/*
 * Runs CameraActivity under Robolectric with a shadow camera that returns a JPEG made by the test.
 * setUp registers a back camera with zoom ratios and view angles, and a rotation-vector sensor.
 * Each test starts the activity through startCamera, which waits for the activity's camera-opening
 * thread. Tests then feed locations or sensor events, or click buttons, and check views, geoData,
 * camera parameters, saved files and preferences. Pictures and file writes finish only after the
 * main looper is idled, so waitForPhotos polls both the looper and the photos directory.
 */
package ru.zalritia.geoscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoPhotoManager;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * NATIVE graphics mode lets Bitmap.compress produce real JPEG bytes in setUp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.PictureCamera.class)
public class CameraActivityTest {

    /** The camera device: a picture is the JPEG the test made, delivered after takePicture returns. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instances itself. setUp fills it before
         * any test shoots.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                final Camera.PictureCallback callback) {
            // Posting to the main looper means the picture arrives only when a test idles that
            // looper, after takePicture has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The shutter and raw callbacks are never called, and the Camera argument is
                    // null.
                    callback.onPictureTaken(jpeg, null);
                }
            });
        }
    }

    private CameraActivity activity;

    @Before
    public void setUp() {
        // A solid 64×48 image encoded at quality 90 serves as every picture.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        PictureCamera.jpeg = out.toByteArray();
        // The device's back camera and what it reports: zoom steps and view angles.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera reports a back-facing lens with orientation 90.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // The parameters are set through a camera opened and released here. Later tests rely on
        // the activity's own open seeing these values.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        // Zoom indexes 0 to 2 map to ratios 100, 150 and 200, so one zoom step gives 150/100 =
        // 1.5, as the zoom test expects.
        parameters.set("max-zoom", "2");
        parameters.set("zoom-ratios", "100,150,200");
        parameters.set("zoom", "0");
        parameters.set("horizontal-view-angle", "60");
        parameters.set("vertical-view-angle", "45");
        parameters.set("focal-length", "4.0");
        camera.setParameters(parameters);
        camera.release();
        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        // Registered so getDefaultSensor finds a rotation-vector sensor to send the tests' events
        // through.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher screen the way the system does: create, resume, then the preview surface. */
    private void startCamera() throws Exception {
        // setup() drives create, start and resume. surfaceCreated is then called directly with a
        // null holder.
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.surfaceCreated(null);
        // openThread is private, so it is read by reflection. join waits up to 10 s, and idling
        // the main looper then runs any work queued on it meanwhile.
        java.lang.reflect.Field field = CameraActivity.class.getDeclaredField("openThread");
        field.setAccessible(true);
        ((Thread) field.get(activity)).join(10000);
        ShadowLooper.idleMainLooper();
    }

    private void feedLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The altitude of 152 and the 7 satellites in the extras are the values the screen test
        // looks for.
        location.setAltitude(152);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 7);
        location.setExtras(extras);
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // The simulated fix reaches the registered listeners. Idling runs anything they queued on
        // the main thread.
        shadowOf(locations).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 200 times at 25 ms each, about 5 s, until count files are listed, idling the
     * main looper each round so posted picture callbacks run. A missing directory keeps the
     * previous result. The final 100 ms sleep and idle let later callbacks and writes settle
     * before the files are returned.
     */
    private File[] waitForPhotos(int count) throws InterruptedException {
        File[] photos = new File[0];
        for (int i = 0; i < 200 && photos.length < count; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            File[] listed = StorageDirs.getPhotosDir().listFiles();
            photos = listed == null ? photos : listed;
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        return photos;
    }

    @Test
    public void screenShowsPositionOrientationAndState() throws Exception {
        startCamera();
        feedLocation(55.75, 37.62);
        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The four values are a rotation-vector quaternion.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotation).setValues(new float[] {0.1f, 0.2f, 0.3f, 0.9f}).build());

        assertTrue(text(R.id.tv_latitude), text(R.id.tv_latitude).contains("55"));
        assertTrue(text(R.id.tv_longitude), text(R.id.tv_longitude).contains("37"));
        assertTrue(text(R.id.tv_altitude), text(R.id.tv_altitude).contains("152"));
        assertEquals("7", text(R.id.tv_sattelites));
        assertTrue(text(R.id.tv_azimuth).length() > 0 && text(R.id.tv_pitch).length() > 0);
        assertTrue(text(R.id.tv_hva), text(R.id.tv_hva).length() > 0);
        // With nothing else chosen, the storage label shows the storage string from resources.
        assertEquals(context().getString(R.string.storage), text(R.id.tv_storage));
        assertEquals(R.drawable.ic_gps_fix,
                shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_gps_state)).getDrawable())
                        .getCreatedFromResId());
    }

    @Test
    public void westwardHeadingGivesAzimuth270() throws Exception {
        startCamera();
        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // For this quaternion the activity is expected to report an azimuth of 270 degrees.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotation).setValues(new float[] {0.5f, 0.5f, 0.5f, 0.5f}).build());
        ShadowLooper.idleMainLooper();
        assertEquals(270f, activity.geoData.getAzimuth(), 0.01f);
    }

    @Test
    public void shutterWritesGeoPhotoAndShowsIt() throws Exception {
        startCamera();
        feedLocation(59.93, 30.31);
        activity.findViewById(R.id.btn_capture).performClick();
        // One click of the shutter should leave exactly one file.
        File[] photos = waitForPhotos(1);
        assertEquals(1, photos.length);
        GeoPhoto photo = GeoPhotoManager.readFromFile(photos[0].getAbsolutePath());
        assertEquals(59.93, photo.getSensorData().getLatitude(), 1e-6);
        assertEquals(30.31, photo.getSensorData().getLongitude(), 1e-6);
        assertTrue(activity.geoData.getHorizontalViewAngle() > 0);
        // The zero tolerance checks that the photo records exactly the view angle the activity
        // holds.
        assertEquals(activity.geoData.getHorizontalViewAngle(), photo.getSensorData().getHorizontalViewAngle(), 0f);
        assertNotNull(photo.getDateTime());
        // last_photo_name must name the file that was actually written.
        assertEquals(photos[0].getName(), PreferenceManager.getDefaultSharedPreferences(context())
                .getString("last_photo_name", null));
    }

    @Test
    public void failedWriteIsNotRecordedAsLastPhoto() throws Exception {
        startCamera();
        File photosDir = StorageDirs.getPhotosDir();
        // Replacing the photos directory with a plain file of the same name makes writing fail.
        // photoSize > 0 shows the picture still arrived, yet no last photo name is stored.
        photosDir.delete();
        assertTrue(photosDir.createNewFile());
        activity.findViewById(R.id.btn_capture).performClick();
        waitForPhotos(1);
        assertTrue(activity.photoSize > 0);
        assertNull(PreferenceManager.getDefaultSharedPreferences(context()).getString("last_photo_name", null));
    }

    @Test
    public void burstWritesNumberedPhotos() throws Exception {
        // With burst value 1, one click is expected to give five photos. The HashSet check shows
        // their names are all distinct.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("burst_mode_value", 1).commit();
        startCamera();
        activity.findViewById(R.id.btn_capture).performClick();
        File[] photos = waitForPhotos(5);
        assertEquals(5, photos.length);
        String[] names = new String[5];
        for (int i = 0; i < 5; i++) {
            names[i] = photos[i].getName();
        }
        assertEquals(5, new java.util.HashSet<String>(Arrays.asList(names)).size());
    }

    @Test
    public void selfTimerShootsAfterCountdown() throws Exception {
        // Right after the click no photo exists. Advancing the main looper by 3 seconds lets the
        // countdown run out, and then one photo is written.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("self_timer_value", 1).commit();
        startCamera();
        activity.findViewById(R.id.btn_capture).performClick();
        ShadowLooper.idleMainLooper();
        File[] early = StorageDirs.getPhotosDir().listFiles();
        assertTrue(early == null || early.length == 0);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, waitForPhotos(1).length);
    }

    @Test
    public void settingsDialogSavesAndAppliesChoices() throws Exception {
        startCamera();
        activity.findViewById(R.id.btn_camera_settings).performClick();
        ShadowLooper.idleMainLooper();
        // The settings dialog is found by its tag. Its flash-mode row opens a list whose item 1 is
        // expected to be FLASH_MODE_ON, both on the camera parameters and in the "flash_mode"
        // preference.
        DialogFragment settings = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("camera_settings_dialog");
        settings.getDialog().findViewById(R.id.layout_flash_mode).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, activity.parameters.getFlashMode());
        assertEquals(Camera.Parameters.FLASH_MODE_ON,
                PreferenceManager.getDefaultSharedPreferences(context()).getString("flash_mode", null));
    }

    @Test
    public void missingViewAnglesShowWarningOnce() throws Exception {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // View angles of 360 are expected to show the incorrect_view_angles_dialog and leave the
        // horizontal angle at -1.
        parameters.set("horizontal-view-angle", "360");
        parameters.set("vertical-view-angle", "360");
        camera.setParameters(parameters);
        camera.release();
        startCamera();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("incorrect_view_angles_dialog"));
        assertEquals(-1f, activity.geoData.getHorizontalViewAngle(), 0f);
    }

    @Test
    public void zoomButtonsStepTheCameraZoom() throws Exception {
        startCamera();
        View zoomIn = activity.findViewById(R.id.btn_zoom_in);
        assertEquals(View.VISIBLE, zoomIn.getVisibility());
        // One zoom-in moves to index 1, ratio 1.5. Two zoom-outs from index 1 end at 0, so the
        // second does not go below 0.
        zoomIn.performClick();
        assertEquals(1, activity.parameters.getZoom());
        assertEquals(1.5f, activity.geoData.getZoom(), 1e-6f);
        activity.findViewById(R.id.btn_zoom_out).performClick();
        activity.findViewById(R.id.btn_zoom_out).performClick();
        assertEquals(0, activity.parameters.getZoom());
    }

    @Test
    public void zoomStepSurvivesPauseAndResume() throws Exception {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Closely spaced ratios are used for this test. After pause and resume, the camera reopens
        // on openThread, which is awaited again, and the zoom index must still be 1.
        parameters.set("zoom-ratios", "100,105,110");
        camera.setParameters(parameters);
        camera.release();
        startCamera();
        activity.findViewById(R.id.btn_zoom_in).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        java.lang.reflect.Field field = CameraActivity.class.getDeclaredField("openThread");
        field.setAccessible(true);
        ((Thread) field.get(activity)).join(10000);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.parameters.getZoom());
    }

    @Test
    public void previewButtonIgnoresDeletedStoragePhoto() throws Exception {
        startCamera();
        // A photo exists in storage, but the preferences name a different, deleted file in the
        // "Storage" project, so the preview click must start no activity.
        new File(StorageDirs.getPhotosDir(), "kept.jpg").createNewFile();
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("last_photo_name", "deleted.jpg")
                .putString("last_photo_project_name", "Storage").commit();
        activity.findViewById(R.id.btn_project_preview).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void halfPressedShutterFocuses() throws Exception {
        startCamera();
        // Pressing the shutter without releasing it should request autofocus from the camera.
        activity.findViewById(R.id.btn_capture).setPressed(true);
        assertTrue(shadowOf(activity.cameraDevice).hasRequestedAutoFocus());
    }

    @Test
    public void mapButtonShowsMapAtPosition() throws Exception {
        startCamera();
        feedLocation(48.85, 2.35);
        // The map button shows the map container and centres the map on the fed position.
        activity.findViewById(R.id.btn_map).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_container).getVisibility());
        assertEquals(48.85, activity.mapView.getMap().getCameraPosition().target.latitude, 1e-6);
    }
}
