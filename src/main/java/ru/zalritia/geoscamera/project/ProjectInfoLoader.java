/*
 * Fills the adapter's per-project detail arrays on a background thread. For each project it
 * records the latest image and the entry counts of the photos, reports, selections and objects
 * folders, the last two counted through EntryFilter. It also builds a filter summary from the
 * project database. After the loop finishes it posts message 0 to the fragment's handler, which
 * redraws the list on that handler's thread.
 */
package ru.zalritia.geoscamera.project;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.StorageDirs;

class ProjectInfoLoader 
implements Runnable{
	final ProjectsAdapter adapter;
	
	/**
	 * Construction starts the thread at once; creating the loader is all reloadProjects does to
	 * begin loading.
	 */
	ProjectInfoLoader(ProjectsAdapter adapter) {
		this.adapter = adapter;
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		if (adapter.debug) Log.v(adapter.tag, 
				"run Projects Information Load Task");
		// Works on the arrays as they were when the thread started; a later reload replaces them
		// with new arrays and starts its own loader.
		File[] projectDirs = adapter.projectDirs, projectImages = adapter.projectImages;
		String[] filterSummaries = adapter.filterSummaries;
		int[] photoCounts = adapter.photoCounts, reportCounts = adapter.reportCounts,
				selectionCounts = adapter.selectionCounts, geoObjectCounts = adapter.geoObjectCounts;
		for(int i = 0; i < projectDirs.length; i++) {
			File projectDir = projectDirs[i];
			File image = ProjectFiles.getLastProjectIn(projectDir);
			projectImages[i] = image;
			File photos = StorageDirs.getPhotosDirIn(projectDir);
			// list() counts every entry in the folder, files and subfolders alike.
			photoCounts[i] = photos.list().length;
			File reports = StorageDirs.getReportsDirIn(projectDir);
			reportCounts[i] = reports.list().length;
			File selections = StorageDirs.getSelectionsDirIn(projectDir);
			selectionCounts[i] = selections
					.listFiles(new EntryFilter("glst")).length;
			File geoobjects = StorageDirs.getObjectsDirIn(projectDir);
			geoObjectCounts[i] = geoobjects
					.listFiles(new EntryFilter("gobj")).length;
			Cursor filter = adapter.fragment.projectDatabase
					.queryFiltersOfProject(projectDir.getName());
			if (filter != null && filter.moveToFirst()) {
				String name = filter.getString(0);
				name = org.apache.a.a.c.d(name);
				Context context = adapter.fragment.getActivity();
				// A null activity means the fragment is detached. The loop stops here without
				// sending the refresh message, so this and later positions keep the default null
				// or zero values they were allocated with.
				if (context == null) {
					filter.close();
					return;
				}
				String prefix = context.getResources()
						.getString(R.string.filter_colon);
				// The summary is the filter_colon string resource followed by the stored filter
				// name.
				filterSummaries[i] = prefix + name;
			} else {
				// Set to null so the adapter shows an empty filter line for projects that have no
				// filter row.
				filterSummaries[i] = null;
			}
			if (filter != null) filter.close();
		}
		// Sent once, after all projects are scanned; until then rows show zero counts and the
		// empty-project picture.
		adapter.fragment.handler.sendEmptyMessage(0);
	}
}
