/*
 * Supplies the gallery's project rows from parallel arrays indexed by list position.
 * reloadProjects lists the projects directory, sorts it, allocates new detail arrays of the same
 * length and starts a ProjectInfoLoader to fill them in the background. getView reads whatever
 * those arrays hold at that moment, so rows first show zero counts and an empty image until the
 * loader's message causes a redraw. Checkbox visibility, checked state and the active-project
 * marker come from the fragment and ProjectFiles at bind time.
 */
package ru.zalritia.geoscamera.project;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.FileSorter;
import ru.zalritia.geoscamera.util.StorageDirs;

class ProjectsAdapter 
extends BaseAdapter {
	final ProjectsGalleryFragment fragment;
	
	final String tag = "ProjectsAdapter";
	final boolean debug = App.debugMode && false;
	
	/**
	 * Inflates list_item_projects layouts from resources folder
	 */
	private LayoutInflater inflater;
	/**
	 * Used for loading project images into UI.
	 */
	private ImageLoader imageLoader;

	/**
	 * Every array below shares this array's length and order: index i describes projectDirs[i]
	 * after sorting.
	 */
	File[] projectDirs;
	/**
	 * An entry is null when a project has no image; getView then passes a null URI, so the
	 * empty-project picture is shown.
	 */
	File[] projectImages;
	String[] filterSummaries;
	int[] photoCounts;
	int[] reportCounts;
	int[] selectionCounts;
	int[] geoObjectCounts;
	
	public ProjectsAdapter(ProjectsGalleryFragment fragment) {
		super();
		this.fragment = fragment;
		inflater = (LayoutInflater) 
				fragment.getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * position must be in 0..getCount()-1.
	 */
	public File getProjectDir(int position) {
		return projectDirs[position];
	}
	
	public void reloadProjects() {
		if (debug) Log.v(tag, "refresh");
		// listFiles returns null when the directory is missing or cannot be read; in that case the
		// detail arrays are left as they were and no loader starts.
		projectDirs = StorageDirs.getProjectsDir().listFiles();
		if (projectDirs != null) {
			FileSorter.sortBySecondaryComparator(projectDirs);
			// New arrays are allocated rather than clearing the old ones, so a loader still
			// running on the previous set writes into arrays this adapter no longer reads.
			projectImages = new File[projectDirs.length];
			filterSummaries = new String[projectDirs.length];
			photoCounts = new int[projectDirs.length];
			reportCounts = new int[projectDirs.length];
			selectionCounts = new int[projectDirs.length];
			geoObjectCounts = new int[projectDirs.length];
			new ProjectInfoLoader(this);
		}
	}

	@Override
	public int getCount() {
		// Before the first successful reload, the count is 0 and the list stays empty.
		return projectDirs != null ? projectDirs.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return (File) getProjectDir(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectViewHolder holder;
        // A recycled row reuses the holder stored in its tag; a new row inflates the layout once
        // and caches each child view.
        if(convertView == null) {
        	convertView = (RelativeLayout)
        			inflater.inflate(R.layout.list_item_projects, null);

        	// create ViewHolder object for reuse
        	holder = new ProjectViewHolder(this);
        	holder.imageView = (ImageView) convertView
        			.findViewById(R.id.iv_project_image);
        	holder.nameView = (TextView) convertView
        			.findViewById(R.id.tv_project_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.chb_project_check);
        	holder.filtersView = (TextView) convertView
        			.findViewById(R.id.tv_filters);
        	holder.photosCountView = (TextView) convertView
        			.findViewById(R.id.tv_photos_count);
        	holder.reportsCountView = (TextView) convertView
        			.findViewById(R.id.tv_reprots_count);
        	holder.selectionsCountView = (TextView) convertView
        			.findViewById(R.id.tv_selections_count);
        	holder.geoObjectCountView = (TextView) convertView
        			.findViewById(R.id.tv_geoobject_count);
        	holder.selectorView = (ImageView) convertView
        			.findViewById(R.id.iv_selector);
        	convertView.setTag(holder);
        } else {
        	holder = (ProjectViewHolder) convertView.getTag();
        }
        
        File project = projectDirs[position];
        holder.nameView.setText(project.getName());
        // Checkboxes show only while multi-select mode is active; INVISIBLE rather than GONE keeps
        // the row layout from shifting.
        int visibility = fragment.actionMode != null ? 
        		View.VISIBLE : View.INVISIBLE;
		holder.checkBox.setVisibility(visibility);
		holder.checkBox.setChecked(fragment.listView.isItemChecked(position));
        if (project.equals(ProjectFiles.getActiveProject()))
        	holder.selectorView.setVisibility(View.VISIBLE);
        else 
        	holder.selectorView.setVisibility(View.INVISIBLE);
		String filterSummary = filterSummaries[position];
		if (filterSummary != null)
			holder.filtersView.setText(filterSummary);
		else
			holder.filtersView.setText("");
        holder.photosCountView.setText(
        		Integer.toString(photoCounts[position]));
        holder.reportsCountView.setText(
        		Integer.toString(reportCounts[position]));
        holder.selectionsCountView.setText(
        		Integer.toString(selectionCounts[position]));
        holder.geoObjectCountView.setText(
        		Integer.toString(geoObjectCounts[position]));
        File projectImage = projectImages[position];
        String imageUri = projectImage != null ? 
        		"file://" + projectImage.getAbsolutePath() : null;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_empty_project).build();
        imageLoader.displayImage(imageUri, holder.imageView, options);
		return convertView;
	}

}
