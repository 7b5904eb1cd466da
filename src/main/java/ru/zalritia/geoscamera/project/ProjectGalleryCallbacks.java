/*
 * A single object receives results from the filter-select, create-project and rename dialogs and
 * forwards each one unchanged to the matching gallery fragment method. The dialogs are handed this
 * object as their listener instead of the fragment.
 */
package ru.zalritia.geoscamera.project;

import java.io.File;

import ru.zalritia.geoscamera.filters.FilterSelectListener;

class ProjectGalleryCallbacks 
	implements 
		FilterSelectListener, 
		CreateProjectListener,
		RenameProjectListener {

	final ProjectsGalleryFragment fragment;
	
	ProjectGalleryCallbacks(ProjectsGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProjectRenamed(File project, String name) {
		fragment.renameProject(project, name);
	}

	@Override
	public void onNoFilterSelected(String project) {
		fragment.clearProjectFilter(project);
	}

	@Override
	public void onFilterSelected(String project, String filter) {
		fragment.saveProjectFilter(project, filter);
	}

	@Override
	public void onProjectCreated(String name, boolean activate) {
		fragment.createProject(name, activate);
	}
	
}
