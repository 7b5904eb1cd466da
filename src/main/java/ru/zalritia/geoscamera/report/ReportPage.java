/*
 * Holds one report page's photo paths, their bare file names, a map type and map tiles, and writes
 * them to a Parcel so the page can travel inside intents.
 */
package ru.zalritia.geoscamera.report;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ReportPage implements Parcelable {
    public static final Parcelable.Creator<ReportPage>  CREATOR =
            new ReportPageCreator();

    private int mapType;

    private String[] fileNames;

    private String[] filePaths;

    private MapTile[] tiles;

    public ReportPage() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads the parcel.
     */
    public ReportPage(Parcel in) {
        fileNames = in.createStringArray();
        filePaths = in.createStringArray();
        mapType = in.readInt();
        tiles = in.createTypedArray(MapTile.CREATOR);

    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * Keeps the given array by reference and derives fileNames from it by taking the last path
     * element of each entry, e.g. dir/photo.jpg gives photo.jpg.
     */
    public void setFilePaths(String[] filePaths) {
        int numberOfFiles = filePaths.length;

        this.filePaths = filePaths;

        fileNames = new String[numberOfFiles];
        String filePath;
        for (int i = 0; i < numberOfFiles; i++) {
            filePath = filePaths[i];
            fileNames[i] = new File(filePath).getName();
        }
    }

    public void setTiles(MapTile[] tiles) {
        this.tiles = tiles;
    }

    public String[] getFilePaths() {
        return filePaths;
    }

    public int getMapType() {
        return mapType;
    }

    public MapTile[] getTiles() {
        return tiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(fileNames);
        dest.writeStringArray(filePaths);
        dest.writeInt(mapType);
        dest.writeTypedArray(tiles, flags);
    }
}
