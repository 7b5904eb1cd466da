/*
 * Loads one photo record by path on a background thread and shows it in the viewer on the main
 * thread.
 */
package ru.zalritia.geoscamera.geophoto;

import android.os.AsyncTask;

class LoadPhotoTask extends AsyncTask {
	final GeosPhotoViewerActivity activity;

	LoadPhotoTask(GeosPhotoViewerActivity photoViewerActivity)
	{
		this.activity = photoViewerActivity;
	}

	protected GeoPhoto loadPhoto(String... paths)
	{
		// Only the first path is read; the result is kept in activity.photo as well as returned.
		activity.photo = activity.prefs.getPhoto(paths[0]);
		return activity.photo;
	}

	protected void showPhoto(GeoPhoto photo)
	{
		activity.showPhoto(photo);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadPhoto((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		showPhoto((GeoPhoto)result);
	}
}
