package ru.zalritia.geoscamera.geophoto;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes the given files off the UI thread, then rebuilds the gallery state on the UI thread.
 */
class DeleteFilesTask extends AsyncTask{
    final GeoPhotoListFragment owner;

	DeleteFilesTask(GeoPhotoListFragment owner){
		super();
		this.owner = owner;
	}
	
	/**
	 * Delete results are ignored, so failed deletions go unreported.
	 */
	protected Void deleteFiles(File... files){
		for (File file : files) {
			file.delete();
		}
		return null;
	}
	
	protected void onFilesDeleted(Void result){
		// The action mode is ended before refreshing so the checkboxes and selection disappear
		// together.
		owner.actionMode.finish();

		owner.adapter.refreshFiles();
        // list() gives null if the directory is missing or cannot be read; the count is then 0.
        String[] photoNames = owner.geosPhotosDir.list();
        owner.totalPhotos = photoNames != null ? photoNames.length : 0;
        
        // запускаем асинхронный загрузчик
        owner.startFilteringTask(owner.getFragmentManager());

	}

	@Override
	protected Object doInBackground(Object... params) {
		return deleteFiles((File[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onFilesDeleted((Void)result);
	}
}
