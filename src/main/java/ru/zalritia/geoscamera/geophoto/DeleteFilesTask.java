package ru.zalritia.geoscamera.geophoto;

import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import java.io.File;

/**
 * Deletes the given files off the UI thread, then rebuilds the gallery state on the UI thread.
 */
class DeleteFilesTask extends AsyncTask{
    final GeoPhotosFragment owner;

	DeleteFilesTask(GeoPhotosFragment owner){
		super();
		this.owner = owner;
	}
	
	/**
	 * Only the first array passed to execute is used; delete results are ignored, so failed
	 * deletions go unreported.
	 */
	protected Void deleteFiles(File[]... files){
		for (File file : files[0]) {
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
        owner.fileCount = owner.photosDirectory.list().length;
        
        // запускаем асинхронный загрузчик
        FragmentManager fm = owner.getFragmentManager();
        owner.filteringFragment = GeosPhotosFilteringFragment.newInstance(owner.photosDirectory.getAbsolutePath());
    	owner.filteringFragment.setListener(owner);
    	owner.filteringFragment.setFilter(owner.filter);
    	fm.beginTransaction().add(owner.filteringFragment, "filtering_task").commit();

	}

	@Override
	protected Object doInBackground(Object... params) {
		return deleteFiles((File[][])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onFilesDeleted((Void)result);
	}
}
