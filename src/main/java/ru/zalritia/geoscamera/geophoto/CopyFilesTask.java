/*
 * Copies each given file into the destination folder on a background thread, one file at a time.
 * Call setDestination before execute, because copyFiles reads that field. A copy that fails prints
 * its stack trace and is skipped, so the remaining files are still copied.
 */
package ru.zalritia.geoscamera.geophoto;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

class CopyFilesTask extends AsyncTask{
    final GeoPhotoListFragment owner;

    /**
     * The folder the files are copied into; set before execute.
     */
    private File destination;
	
	CopyFilesTask(GeoPhotoListFragment owner){
		super();
		this.owner = owner;
	}
	
	void setDestination(File destination){
		this.destination = destination;
	}
	
	protected Void copyFiles(File... files){
		for (File src : files) {
			try {
				FileUtils.copyFileToDirectory(src, destination);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast only works when execute is given an actual File[] array rather than separate
		// File arguments.
		return copyFiles((File[]) params);
	}
}
