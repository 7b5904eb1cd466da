/*
 * Writes a photo's data to a file path through GeoPhotoManager.writeToFile; constructing the task
 * performs the write.
 */
package ru.zalritia.geoscamera.geophoto;

class PhotoSaveTask implements Runnable {

    final GeosPhotoViewerActivity activity;
    private GeoPhoto photo;
    private String filePath;
    private Thread thread;

    public PhotoSaveTask(GeosPhotoViewerActivity photoViewerActivity, GeoPhoto photo, String filePath) {
        this.activity = photoViewerActivity;

        this.photo = photo;
        this.filePath = filePath;

        thread = new Thread(this, "GeosPhotoSavingThread");
        thread.run();
    }

    /**
     * Holds the single write; photo and filePath are fixed at construction.
     */
    @Override
    public void run() {
        GeoPhotoManager.writeToFile(photo, filePath);
    }
}
