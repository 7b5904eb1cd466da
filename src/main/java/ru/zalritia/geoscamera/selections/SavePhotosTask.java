/*
 * Removes the given photos' names from the activity's Selection on a background thread, then saves
 * the selection to its file. Back on the UI thread, it rebuilds the grid adapter from the updated
 * names. Files on disk are not touched.
 */
package ru.zalritia.geoscamera.selections;

import android.os.AsyncTask;

import java.io.File;

import ru.zalritia.geoscamera.util.ArrayUtils;

class SavePhotosTask extends AsyncTask<File[],Void,Void> {
	
	final SelectionFragment fragment;
	
	SavePhotosTask(SelectionFragment fragment){
		this.fragment = fragment;
	}

		@Override
		protected Void doInBackground(File[]... params) {
			// Only the first varargs array is read.
			File photosToDelete[] = (File[])params[0];
			Selection selection = fragment.activity.getSelection();
			File selectionFile = fragment.activity.getSelectionFile();

			String[] newPhotosArray = ArrayUtils.removeAll(selection
							.getPhotosNames(), ArrayUtils.toNames(photosToDelete));
			selection.setPhotosNames(newPhotosArray);
			
			SelectionFileStorage.saveSelection(selectionFile, selection);
			
			fragment.activity.setSelection(selection);
			
			return null;
							
		}
		
		protected void onPostExecute(Void result) {
			fragment.adapter.reload();
		}
}
