/*
 * Saves one captured picture on its own thread, which starts as soon as the object is constructed.
 * run picks a file name, writes the bytes and the photo's geo data to one file and, in
 * auto-filtering mode, copies that file into each project whose filter matches the photo. After a
 * successful write it records the last photo name and project in CameraPreferences and sends
 * message 1 to cameraHandler. A failed first write ends run with neither step.
 */
package ru.zalritia.geoscamera;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.filters.Filter;
import ru.zalritia.geoscamera.filters.FilterLoader;
import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoPhotoManager;
import ru.zalritia.geoscamera.preferences.CameraPreferences;
import ru.zalritia.geoscamera.project.ProjectFiles;
import ru.zalritia.geoscamera.util.FileNames;
import ru.zalritia.geoscamera.util.SizeFormatter;
import ru.zalritia.geoscamera.util.StorageDirs;

class PictureSaver implements Runnable {

    final CameraActivity activity;
    private final int defaultIndex = -1;
    private int index = defaultIndex;
    /**
     * The thread is created at field initialization; start must stay after the field assignments
     * in the constructor, because Thread.start is what makes those writes visible to run.
     */
    private Thread t = new Thread(this, "PictureSavingThread");
    private byte[] pictureData;
    private GeoPhoto photo;

    public PictureSaver(CameraActivity activity, byte[] data, GeoPhoto photo) {
        this(activity, data, photo, -1);
    }

    /**
     * Numbered variant. index is assigned before the thread starts, so a burst shot is never
     * saved under the unnumbered name.
     */
    public PictureSaver(CameraActivity activity, byte[] data, GeoPhoto photo, int n) {
        this.activity = activity;
        pictureData = data;
        activity.photoSize = data.length;
        if (activity.debug) Log.d("CameraActivity", "Photo size = " + SizeFormatter.formatByteSize(activity.photoSize));
        this.photo = photo;
        index = n;
        t.start();
    }

    /**
     * Chooses the directory, not a new file: the default photos dir when App.isInitialized() is
     * true or no project is active, otherwise the photos dir inside the active project.
     */
    private File createOutputFile(String fileName) {
        if (activity.debug) {
            Log.v("CameraActivity", "getOutputPictureFile");
        }
        File file = null;
        if (activity.debug) {
            Log.d("CameraActivity", "Filename = " + fileName);
        }
        File root = ProjectFiles.getActiveProject();
        File photosDir;
        if (App.isInitialized() || root == null) {
            photosDir = StorageDirs.getPhotosDir();
        } else {
            photosDir = StorageDirs.getPhotosDirIn(root);
        }
        file = new File(photosDir, fileName);
        return file;
    }

    /**
     * A null file is ignored. On a write error the method returns false before the geo data is
     * written, so metadata is only written to a file whose picture bytes were fully written.
     */
    private boolean writePictureData(byte[] data, File file) {
        if (file == null) {
            if (activity.debug) {
                Log.e("CameraActivity", "Error creating media file, check storage permissions: ");
            }
            return false;
        }
        // The inner finally closes the stream even when write throws; the exception still reaches
        // the outer catches.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (activity.debug) {
                Log.d("CameraActivity", "File not found: " + e.getMessage());
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            if (activity.debug) {
                Log.d("CameraActivity", "Error accessing file: " + e.getMessage());
            }
            return false;
        }

        GeoPhotoManager.writeToFile(photo, file.getAbsolutePath());
        return true;
    }

    /**
     * Returns the target files for auto-filtering: index 0 is written and the rest receive copies.
     * Each row names a project (column 0) and a filter file in the filters dir (column 1).
     * Example: rows (A, f1) and (B, f2) where only f2 matches give one file in B's photos dir.
     * With no rows, no match, or only missing projects, the result is one file in the default
     * photos dir.
     */
    private File[] createOutputFiles(String filename) {
        Cursor cursor = ProjectDb.getInstance(activity.getApplicationContext()).queryFilters();
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return new File[]{new File(StorageDirs.getPhotosDir(), filename)};
        }
        List<File> projectDirs = new ArrayList<File>();
        do {
            String filterName = cursor.getString(1);
            File filterFile = new File(StorageDirs.getFiltersDir(), filterName);
            Filter filter = FilterLoader.loadFilter(filterFile);
            // A filter file that fails to load (null) is skipped like a non-match.
            if(filter != null && filter.match(photo)){
                String projectName = cursor.getString(0);
                File projectDir = StorageDirs.findProjectFile(projectName);
                // A matching project whose folder is gone is deleted from the database instead of
                // receiving the photo.
                if(projectDir == null){
                    ProjectDb.getInstance(App.getAppContext()).deleteProject(projectName);
                }else{
                    projectDirs.add(projectDir);
                }
            }
        }while(cursor.moveToNext());
        cursor.close();
        File[] files;
        if(projectDirs.size() > 0){
            files = new File[projectDirs.size()];
            for(int i=0; i<projectDirs.size(); i++){
                File photoDir = StorageDirs.getPhotosDirIn(projectDirs.get(i));
                files[i] = new File(photoDir, filename);
            }
        }else{  //  not have filters with projects or all filters are denied
            files = new File[]{new File(StorageDirs.getPhotosDir(), filename)};
        }
        return files;
    }

    @Override
    public void run() {
        if (activity.debug) Log.v("CameraActivity", "PictureSavingThread");

        String fileName = null;
        File file = null;
        if (index == -1) {
            fileName = FileNames.newPhotoFileName();
        } else if (index > 0) {
            fileName = FileNames.numberedPhotoFileName(index);
        }
        //  app not initialized
        //  auto filtering mode
        if (App.isInitialized() || !activity.autoFiltering){
            file = createOutputFile(fileName);
            if (!writePictureData(pictureData, file)) return;
        }else{
            File[] files = createOutputFiles(fileName);
            file = files[0];
            if (!writePictureData(pictureData, file)) return;
            // Copies start at 1 because files[0] already holds the written picture; a failed copy
            // is logged and the loop moves on to the next target.
            for (int i = 1; i < files.length; i++) {
                try {
                    org.apache.commons.io.FileUtils.copyFile(file, files[i]);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (activity.debug) Log.e("CameraActivity", "Failed to copy file in Auto Filtering Mode. " +
                            "Destination file = " + files[i].getAbsolutePath());
                }
            }
        }

        // The project name is the file's grandparent: for <project>/<photos dir>/<name> it is
        // <project>.
        String projectName = ProjectFiles.getGrandparentDir(file).getName();
        if (activity.debug) Log.d("CameraActivity", "Last photo name = " + fileName);
        if (activity.debug) Log.d("CameraActivity", "Last photo project = " + projectName);
        SharedPreferences.Editor e = CameraPreferences.getPreferences().edit();
        e.putString("last_photo_name", fileName);
        e.putString("last_photo_project_name", projectName);
        // commit blocks until the preferences are written; this runs on the saving thread, not the
        // UI thread.
        e.commit();


        activity.cameraHandler.sendEmptyMessage(1);
    }
}
