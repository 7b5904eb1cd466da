package ru.zalritia.geoscamera.geophoto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.filters.Filter;

/**
 * Keeps itself across configuration changes and filters the files of a directory in the
 * background.
 */
public class GeosPhotosFilteringFragment extends Fragment {
	private final String tag = "GeosPhotosFilteringFragment";
	final boolean debugEnabled = App.debugMode && false;

	private FilterGeosPhotosTask filterTask;
	File photosDirectory;
	File [] filteredFiles;
	GeoPhotoCache photoManager;
	FilteringListener listener;
	Filter filter;
	boolean filtering;
	int totalCount;

	/**
	 * The directory path goes into the arguments, so it is restored along with the fragment.
	 */
	public static GeosPhotosFilteringFragment newInstance(String path) {
		GeosPhotosFilteringFragment f = new GeosPhotosFilteringFragment();

		Bundle args = new Bundle();
		args.putString("key_photos_directory", path);
		f.setArguments(args);

		return f;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public void setListener(FilteringListener listener) {
		this.listener = listener;
	}

	public boolean isFiltering() {
		return this.filtering;
	}

	public Filter getFilter() {
		return this.filter;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (debugEnabled) {
			Log.v(tag, "onAttach");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The support library cannot retain a fragment nested in another one, as the storage tab's
		// pages are; there the task ends with its page.
		if (getParentFragment() == null)
			setRetainInstance(true);

		if (debugEnabled) {
			Log.v(tag, "onCreate");
		}

		photoManager = GeoPhotoCache.getInstance();

		String photosDirectoryName = getArguments().getString("key_photos_directory");
		// Create task only if photos directory and filter are set
		if (null != photosDirectoryName && null != filter) {
			// Create directory object
			photosDirectory = new File(photosDirectoryName);

			// filter files
			if (null != photosDirectory && photosDirectory.exists()) {
				// listFiles is called once, so the total matches the files actually filtered.
				File[] files = photosDirectory.listFiles();
				if (null != files) {
					totalCount = files.length;
					filterTask = new FilterGeosPhotosTask(this);
					filterTask.execute(files);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (debugEnabled) {
			Log.v(tag, "onDestroy");
		}

		// Cancels a running filter so it does not report to a destroyed fragment.
		if (null != filterTask) {
			filterTask.cancel(true);
		}
		super.onDestroy();
	}
}
