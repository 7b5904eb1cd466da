package ru.zalritia.geoscamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.filters.FiltersTest;
import ru.zalritia.geoscamera.project.ProjectFiles;
import ru.zalritia.geoscamera.util.StorageDirs;

/** In auto-filtering mode a shot goes into each project whose linked filter takes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.PictureCamera.class)
public class AutoFilteringTest {

    /** A project linked to a filter of the area south..north by 30..40 east; its photos folder. */
    private static File project(String name, double south, double north) {
        FiltersTest.save(name, null, null, south, north);
        ProjectDb.getInstance(RuntimeEnvironment.getApplication()).addFilter(name, name + ".gdom");
        return StorageDirs.getPhotosDirIn(ProjectFiles.createProject(name));
    }

    @Test
    public void shotIsWrittenIntoTheProjectsWhoseFilterMatches() throws Exception {
        FiltersTest.newDatabase();
        Context app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        CameraActivityTest.PictureCamera.jpeg = jpeg.toByteArray();
        File north = project("North", 59.0, 60.0);
        File nearby = project("Nearby", 59.5, 60.5);
        File south = project("South", 50.0, 51.0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_filtering", true).commit();

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.surfaceCreated(null);
        java.lang.reflect.Field open = CameraActivity.class.getDeclaredField("openThread");
        open.setAccessible(true);
        ((Thread) open.get(activity)).join(10000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(59.93);
        location.setLongitude(30.31);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_capture).performClick();
        for (int i = 0; i < 200 && nearby.list().length == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(100);
        assertEquals(1, north.list().length);
        assertEquals(north.list()[0], nearby.list()[0]);
        assertEquals(0, south.list().length);
        assertEquals(0, StorageDirs.getPhotosDir().list().length);
    }
}
