/*
 * Native static calls that write a GeoPhoto to a file path, read one back, and check a file.
 */
package ru.zalritia.geoscamera.geophoto;

public class GeoPhotoManager {

	public native static void writeToFile(GeoPhoto geoPhoto, String filePath);

	public native static GeoPhoto readFromFile(String filePath);

	public native static int doesFileContainGeosData(String filePath);

}
