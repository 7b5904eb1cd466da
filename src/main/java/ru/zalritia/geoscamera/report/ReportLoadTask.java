/*
 * Resolves an address for one cached photo off the main thread and shows it as a message.
 * doInBackground looks up the photo by the first parameter and asks GeosPhotoUtils for its
 * address. onPostExecute then hands that string to activity.settings.showMessage.
 */
package ru.zalritia.geoscamera.report;

import android.os.AsyncTask;

import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoPhotoCache;
import ru.zalritia.geoscamera.geophoto.GeosPhotoUtils;

class ReportLoadTask extends AsyncTask<String, Integer, Object> {
    private GeoPhotoCache photoStore = GeoPhotoCache.getInstance();
    final ReportActivity activity;

    public ReportLoadTask(ReportActivity activity) {
        super();

        this.activity = activity;
    }

    /**
     * This needs at least one parameter; calling execute() with none throws
     * ArrayIndexOutOfBoundsException here.
     */
    protected String describePhoto(String... params) {
        GeoPhoto photo = photoStore.getPhoto(params[0]);
        return GeosPhotoUtils.getAddress(activity,photo);
    }

    protected void showStatus(String message) {
        activity.settings.showMessage(message);
    }

    @Override
    protected Object doInBackground(String... params) {
        return this.describePhoto(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showStatus((String) result);
    }
}
