package ru.zalritia.geoscamera.geophoto;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

import org.apache.fileutils.b_2;

/**
 * Copies files to the destination in the background; each failure is printed and skipped.
 */
class CopyFilesTask extends AsyncTask{
    final GeoPhotosFragment owner;

    /**
     * Never set by the shown code, because the setter is private and unused.
     */
    private File destination;
	
	CopyFilesTask(GeoPhotosFragment owner){
		super();
		this.owner = owner;
	}
	
	private void setDestination(File destination){
		this.destination = destination;
	}
	
	protected Void copyFiles(File... files){
		for (File src : files) {
			try {
				b_2.a(src, destination);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// This cast only works when execute received a File[]; an Object[] would throw
		// ClassCastException.
		return copyFiles((File[]) params);
	}
}
