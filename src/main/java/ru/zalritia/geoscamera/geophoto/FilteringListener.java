/*
 * Callbacks for a filter run: start, per-file progress counts, and matched files.
 */
package ru.zalritia.geoscamera.geophoto;

import java.io.File;

public interface FilteringListener {
	public void onProgress(int totalCount, int matchedCount, int filesToFilterCount);
	public void onFilterComplete(File[] filteredFiles);
	public void onFilterStart();
}
