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
        // This can be null if the directory is missing, and list() would then throw.
        owner.totalPhotos = owner.geosPhotosDir.list().length;
        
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
