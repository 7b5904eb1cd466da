/*
 * Robolectric tests, run in native graphics mode, that check how GeoPhotoManager writes, probes
 * and reads the geodata block inside a photo file. The jpeg helper makes a real 40 by 30 JPEG, and
 * photo builds a GeoPhoto with one sensor reading, a fixed date and a comment. The tests cover
 * three cases: a file that is not a JPEG, a JPEG with no block, and repeated writes to the same
 * JPEG.
 */
package ru.zalritia.geoscamera.geophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules of the native library that keeps the geodata inside the JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeoPhotoManagerTest {

    /**
     * Fills a 40 by 30 bitmap with one colour and compresses it at quality 90 into a new temp
     * file, so every test gets its own JPEG to change.
     */
    private static File jpeg() throws Exception {
        File file = File.createTempFile("shot", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Only latitude and azimuth are set on the sensor data. The date string uses colon separators
     * and is compared word for word after read-back in the last test.
     */
    private static GeoPhoto photo(double latitude, String comment) {
        GeoPhoto photo = new GeoPhoto();
        GeoSpatialData data = new GeoSpatialData();
        data.setLatitude(latitude);
        data.setAzimuth(90f);
        photo.pushSensorData(data);
        photo.setDateTime("2024:01:02 03:04:05");
        photo.setComment(comment);
        return photo;
    }

    @Test
    public void notJpegIsLeftAloneAndStillReadsBack() throws Exception {
        File text = File.createTempFile("notes", ".txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("plain text".getBytes("UTF-8"));
        }
        GeoPhotoManager.writeToFile(photo(10, "x"), text.getPath());
        // "plain text" is 10 UTF-8 bytes, so the unchanged length shows that writeToFile left the
        // non-JPEG file as it was.
        assertEquals(10, text.length());
        // Status codes as these tests pin them: -2 for an existing non-JPEG, -1 for a missing
        // path, 0 for a JPEG without a block, 1 for a JPEG with one.
        assertEquals(-2, GeoPhotoManager.doesFileContainGeosData(text.getPath()));
        // Reading a non-JPEG still returns a photo whose image info is filled in.
        assertNotNull(GeoPhotoManager.readFromFile(text.getPath()).getImageInfo());
        assertEquals(-1, GeoPhotoManager.doesFileContainGeosData(text.getPath() + ".missing"));
    }

    @Test
    public void jpegWithoutGeodataReadsItsImageInfoOnly() throws Exception {
        File file = jpeg();
        assertEquals(0, GeoPhotoManager.doesFileContainGeosData(file.getPath()));
        GeoPhoto read = GeoPhotoManager.readFromFile(file.getPath());
        // With no block, sensor data comes back null, while width and height still come from the
        // JPEG itself.
        assertNull(read.getSensorData());
        assertEquals(40, read.getImageInfo().getWidth());
        assertEquals(30, read.getImageInfo().getHeight());
    }

    @Test
    public void rewriteReplacesTheBlockAndKeepsCyrillic() throws Exception {
        File file = jpeg();
        GeoPhotoManager.writeToFile(photo(55.5, "Первый"), file.getPath());
        long size = file.length();
        // Writing the same data a second time keeps the size, which shows the old block is
        // replaced and not added to.
        GeoPhotoManager.writeToFile(photo(55.5, "Первый"), file.getPath());
        assertEquals(size, file.length());
        // A longer Cyrillic comment and a new latitude. The read-back then shows that multi-byte
        // text survives and only the latest values remain.
        GeoPhotoManager.writeToFile(photo(61.25, "Комментарий к снимку"), file.getPath());
        assertEquals(1, GeoPhotoManager.doesFileContainGeosData(file.getPath()));
        GeoPhoto read = GeoPhotoManager.readFromFile(file.getPath());
        assertEquals("Комментарий к снимку", read.getComment());
        // Delta 0: the latitude 61.25 must come back exactly.
        assertEquals(61.25, read.getSensorData().getLatitude(), 0);
        assertEquals("2024:01:02 03:04:05", read.getDateTime());
    }
}
