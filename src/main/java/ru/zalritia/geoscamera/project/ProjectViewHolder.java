/*
 * Holds the child views of one project row, so ProjectsAdapter.getView can rebind a recycled row
 * without repeating its findViewById lookups.
 */
package ru.zalritia.geoscamera.project;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ProjectViewHolder {
	final ProjectsAdapter owner;
	ImageView imageView;
	TextView nameView;
	CheckBox checkBox;
	TextView filtersView;
	TextView photosCountView;
	TextView reportsCountView;
	TextView selectionsCountView;
	TextView geoObjectCountView;
	ImageView selectorView;
	
	ProjectViewHolder(ProjectsAdapter owner) {
		this.owner = owner;
	}
}
