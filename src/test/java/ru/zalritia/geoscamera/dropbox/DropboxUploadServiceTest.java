/*
 * Links a Dropbox account through the auth activity, then sends one photo to a Dropbox cloud
 * connection for project Bridge. It runs the upload service from the intent that the send started
 * and expects the file under the temporary root set in dropbox.root. The upload finishes off the
 * test thread, so the test polls for the file before comparing its bytes.
 */
package ru.zalritia.geoscamera.dropbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dropbox.sync.android.DbxAuthActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.zalritia.geoscamera.connections.CloudConnection;
import ru.zalritia.geoscamera.connections.ConnectionConstants;
import ru.zalritia.geoscamera.util.StorageDirs;

/** Photos sent to a Dropbox connection land in the linked account's folder. */
@RunWith(RobolectricTestRunner.class)
public class DropboxUploadServiceTest {

    @Test
    public void photosAreUploadedIntoProjectAndFolder() throws Exception {
        File root = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.root", root.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DropboxHelper(activity).linkAccount(activity, 101);
        // Building the auth activity from the intent that linkAccount started completes the link
        // before anything is sent.
        Robolectric.buildActivity(DbxAuthActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup();

        File photos = new File(StorageDirs.getAppDir(), "GeosPhotos");
        photos.mkdirs();
        File photo = new File(photos, "p1.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        CloudConnection connection = new CloudConnection();
        connection.setTypeCloudConnection(ConnectionConstants.nameDropbox);
        connection.sendFilesToConnection(new String[]{photo.getPath()}, "Bridge", activity);

        Intent started = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(DropboxUploadService.class, started).create().startCommand(0, 1);
        // The copy lands under the project name, then the photo's own folder name:
        // Bridge/GeosPhotos/p1.jpg.
        File uploaded = new File(root, "Bridge/GeosPhotos/p1.jpg");
        // Waits up to 100 rounds of 50 ms, 5 seconds in all, for the file. The extra 100 ms lets
        // the write finish after the file first appears.
        for (int i = 0; i < 100 && !uploaded.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        assertTrue(uploaded.exists());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(uploaded.toPath()));
    }
}
