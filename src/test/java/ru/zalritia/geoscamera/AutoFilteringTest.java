package ru.zalritia.geoscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import ru.zalritia.geoscamera.filters.Filter;
import ru.zalritia.geoscamera.filters.FilterLoader;
import ru.zalritia.geoscamera.project.ProjectFiles;
import ru.zalritia.geoscamera.util.StorageDirs;

/** A shot in auto-filtering mode goes into each project whose linked filter takes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.PictureCamera.class)
public class AutoFilteringTest {

    private static void linkAreaFilter(String project, double south, double north) {
        Filter filter = new Filter();
        filter.setName(project);
        filter.setBottomLat(south);
        filter.setTopLat(north);
        filter.setLeftLong(30.0);
        filter.setRightLong(31.0);
        FilterLoader.saveFilter(new File(StorageDirs.getFiltersDir(), project + ".gdom"), filter);
        ProjectFiles.createProject(project);
        ProjectDb.getInstance(RuntimeEnvironment.getApplication()).addFilter(project, project + ".gdom");
    }

    @Test
    public void shotIsCopiedIntoTheProjectsWhoseFilterMatches() throws Exception {
        ru.zalritia.geoscamera.filters.FiltersTest.newDatabase();
        Context app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        CameraActivityTest.PictureCamera.jpeg = jpeg.toByteArray();
        linkAreaFilter("North", 59.0, 60.0);
        linkAreaFilter("Nearby", 59.5, 60.5);
        linkAreaFilter("South", 50.0, 51.0);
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

        File north = StorageDirs.getPhotosDirIn(new File(StorageDirs.getProjectsDir(), "North"));
        File nearby = StorageDirs.getPhotosDirIn(new File(StorageDirs.getProjectsDir(), "Nearby"));
        for (int i = 0; i < 200 && (nearby.list().length == 0 || north.list().length == 0); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, north.list().length);
        assertEquals(north.list()[0], nearby.list()[0]);
        assertEquals(0, StorageDirs.getPhotosDirIn(new File(StorageDirs.getProjectsDir(), "South")).list().length);
        assertTrue(StorageDirs.getPhotosDir().list() == null || StorageDirs.getPhotosDir().list().length == 0);
    }
}
