/*
 * Robolectric test of the Google Drive upload path through GoogleUploadService. The gdrive.root
 * system property names a temp folder under which the uploaded file is looked for. Two sends
 * through a Google Drive CloudConnection each start the service. The test passes both start
 * intents, in order, to one service instance, then pumps the main looper until the service stops
 * itself. It checks that the second upload lands even though the first one failed.
 */
package ru.zalritia.geoscamera.googledrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.zalritia.geoscamera.connections.CloudConnection;
import ru.zalritia.geoscamera.connections.ConnectionConstants;
import ru.zalritia.geoscamera.util.StorageDirs;

/** Photos sent to a Google Drive connection land in the Drive folder; a failed upload does not stop the queue. */
@RunWith(RobolectricTestRunner.class)
public class GoogleUploadServiceTest {

    @Test
    public void queuedUploadRunsAfterAFailedOne() throws Exception {
        File root = Files.createTempDirectory("drive").toFile();
        System.setProperty("gdrive.root", root.getPath());
        // A bare activity serves as the context for the sends; its shadow records the services
        // they start.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File photos = new File(StorageDirs.getAppDir(), "GeosPhotos");
        photos.mkdirs();
        File photo = new File(photos, "p1.jpg");
        Files.write(photo.toPath(), new byte[]{4, 5, 6});
        CloudConnection connection = new CloudConnection();
        connection.setTypeCloudConnection(ConnectionConstants.nameGoogleDrive);
        // The first file cannot be read, so its upload fails.
        connection.sendFilesToConnection(new String[]{new File(photos, "missing.jpg").getPath()}, "Bridge", activity);
        // The same folder name "Bridge" for the good file. Each send starts the service once.
        connection.sendFilesToConnection(new String[]{photo.getPath()}, "Bridge", activity);

        GoogleUploadService service = Robolectric.buildService(GoogleUploadService.class).create().get();
        Intent first = shadowOf(activity).getNextStartedService();
        Intent second = shadowOf(activity).getNextStartedService();
        // Start ids 1 and 2 are delivered in send order, so the failing upload is queued ahead of
        // the readable one.
        service.onStartCommand(first, 0, 1);
        service.onStartCommand(second, 0, 2);

        File uploaded = new File(root, "Geos Camera/Bridge/GeosPhotos/p1.jpg");
        // Up to 200 rounds of 50 ms, about 10 seconds. Each round runs pending main-looper work
        // and then gives other work time to finish.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The uploaded bytes match the source file.
        assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(uploaded.toPath()));
        // Once the queue is done, the service's Drive client is no longer connected.
        assertTrue(!service.driveHelper.getApiClient().isConnected());
    }
}
