/*
 * Filters a list of photo files off the main thread and reports each step to the fragment's
 * listener. onPreExecute marks the fragment as filtering, and doFilter loads each file's photo
 * from the fragment's cache, tests it and publishes counts after every file. onFilterDone then
 * stores the matches in the fragment and clears the flag. The task reads and writes the fragment's
 * fields directly, so the fragment holds all shared state.
 */
package ru.zalritia.geoscamera.geophoto;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

class FilterGeosPhotosTask extends AsyncTask<File, Integer, File[]> {
	private String tag = "GeosPhotosFilteringFragment.FilterGeosPhotosTask";

	final GeosPhotosFilteringFragment fragment;

	FilterGeosPhotosTask(GeosPhotosFilteringFragment filteringFragment)
	{
		this.fragment = filteringFragment;
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		if (fragment.debugEnabled) {
			Log.v(tag, "onProgressUpdate");
		}
		if (null != fragment.listener) {
			// values holds (processed, matched) from doFilter; e.g. with 10 files, after the
			// fourth file with two matches the listener gets (4, 2, 10).
			fragment.listener.onProgress(values[0], values[1], fragment.totalCount);
		}
	}

	protected File[] doFilter(File... files) {
		if (fragment.debugEnabled) {
			Log.v(tag, "doInBackground");
		}

		ArrayList<File> filteredFiles = new ArrayList<File>();

		int totalCount = 0;
		if (null != fragment.filter) {
			// Filter files
			GeoPhoto photo;
			for (File file : files) {
				photo = fragment.photoManager.getPhoto(file.getAbsolutePath());
				totalCount++;
				if (fragment.filter.match(photo)) {
					filteredFiles.add(file);
				}
				publishProgress(totalCount, filteredFiles.size());
			}

			return filteredFiles.toArray(new File[filteredFiles.size()]);
		} else {
			// With no filter the passed files are ignored and the directory is listed again;
			// listFiles can return null here.
			return fragment.photosDirectory.listFiles();
		}
	}

	@Override
	protected File[] doInBackground(File... files) {
		return doFilter(files);
	}

	protected void onFilterDone(File[] filteredFiles)
	{
		if (fragment.debugEnabled) {
			Log.v(tag, "onPostExecute");
		}
		fragment.filtering = false;
		fragment.filteredFiles = filteredFiles;

		if (null != fragment.listener) {
			fragment.listener.onFilterComplete(filteredFiles);
		}
	}

	@Override
	protected void onPostExecute(File[] result) {
		onFilterDone(result);
	}

	@Override
	protected void onPreExecute() {
		if (fragment.debugEnabled) {
			Log.v(tag, "onPreExecute");
		}
		if (null != fragment.filter) {
			fragment.filtering = true;
			if (null != fragment.listener) {
				fragment.listener.onFilterStart();
			}
		}
	}
}
