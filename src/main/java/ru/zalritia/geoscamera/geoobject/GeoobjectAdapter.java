/*
 * Supplies list rows for GeoObjectListFragment from the fragment's geoobjectFiles array, which it
 * sorts and later replaces in reloadGeoobjects. It also keeps the project's active names from the
 * database, and the inactive names as files on disk that are not among them, so the selection
 * logic can test rows or name sets. Each row loads its Geoobject file to show its name, an
 * optional description and an object preview. It also shows a checkbox, visible only during action
 * mode, and an active marker.
 */
package ru.zalritia.geoscamera.geoobject;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.FileSorter;
import ru.zalritia.geoscamera.view.ObjectGraphView;

class GeoobjectAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final GeoObjectListFragment fragment;
	/**
	 * activeNames may be null as returned by the database; inactiveNames is always built here and
	 * holds only files on disk.
	 */
	private ArrayList<String> activeNames, inactiveNames;

	public GeoobjectAdapter(GeoObjectListFragment fragment) {
		super();
		this.fragment = fragment;
		// Sorting in place reorders the fragment's array, so positions agree in both classes.
		FileSorter.sortBySecondaryComparator(this.fragment.geoobjectFiles);
		this.inflater = (LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activeNames = fragment.storage.getActiveGeoObjects(this.fragment.projectDirectory
				.getName());
		this.inactiveNames = new ArrayList<String>();
		// Example: files a, b, c with active names [b] give inactiveNames [a, c]; when
		// getActiveGeoObjects returns null, all three are inactive.
		for (File file : this.fragment.geoobjectFiles) {
			if (activeNames != null) {
				if (!activeNames.contains(file.getName())) {
					inactiveNames.add(file.getName());
				}
			} else {
				inactiveNames.add(file.getName());
			}

		}

	}

	public File getFile(int position) {
		return this.fragment.geoobjectFiles[position];
	}

	public void reloadGeoobjects() {
		// Replaces the shared array, so positions used afterwards follow the new listing and sort
		// order.
		this.fragment.geoobjectFiles = this.fragment.geoobjectsDirectory
				.listFiles(new EntryFilter("gobj"));
		if (this.fragment.geoobjectFiles == null)
			this.fragment.geoobjectFiles = new File[0];
		FileSorter.sortBySecondaryComparator(this.fragment.geoobjectFiles);
		activeNames = this.fragment.storage.getActiveGeoObjects(this.fragment.projectDirectory
				.getName());
		this.inactiveNames = new ArrayList<String>();
		for (File file : fragment.geoobjectFiles) {
			if (activeNames != null) {
				if (!activeNames.contains(file.getName())) {
					inactiveNames.add(file.getName());
				}
			} else {
				inactiveNames.add(file.getName());
			}

		}

		notifyDataSetChanged();
	}

	public boolean isActive(String filename) {
		return activeNames != null && activeNames.contains(filename);
	}

	public boolean areAllActive(ArrayList<String> selected) {
		// containsAll on an empty selection is true, so an empty list counts as all active
		// whenever activeNames exists.
		return activeNames != null && activeNames.containsAll(selected);
	}

	public boolean isActiveAt(int position) {
		return isActive(getFile(position).getName());
	}

	public boolean areAllInactive(ArrayList<String> selected) {
		return ((inactiveNames != null) && inactiveNames.containsAll(selected));
	}

	@Override
	public int getCount() {
		// The count follows the shared array, which reloadGeoobjects replaces.
		return this.fragment.geoobjectFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return getFile(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when a reload reorders the files.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are recycled; the holder stored as the tag avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_object,
					parent, false);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txt_object_name);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.txt_object_desc);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.chb_object_check);
			holder.graphView = (ObjectGraphView) convertView
					.findViewById(R.id.imv_obj_image);
			holder.activeIcon = (ImageView) convertView
					.findViewById(R.id.imv_active_geoobject);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		File file = getFile(position);
		Geoobject geoobject = null;
		if ((file != null) && (file.exists())) {
			// The file is read again on every getView call.
			geoobject = GeoobjectStorage.load(file);
			if (geoobject != null) {
				holder.nameView.setText(geoobject.getGeoobjectName());

				String desc = geoobject.getGeoobjectDesc();
				if (!TextUtils.isEmpty(desc)) {
					holder.descriptionView.setText(desc);
					holder.descriptionView.setVisibility(View.VISIBLE);
				} else {
					holder.descriptionView.setVisibility(View.GONE);
				}

				if (geoobject.getObject() != null) {
					holder.graphView.setObject(geoobject.getObject());
					holder.graphView.setEditable(false);
					holder.graphView.setVisibility(View.VISIBLE);
				} else {
					holder.graphView.setVisibility(View.INVISIBLE);
				}

				// INVISIBLE rather than GONE keeps the checkbox's space, so rows don't shift when
				// a selection starts.
				int checkBoxVisibility = this.fragment.actionMode != null ? View.VISIBLE
						: View.INVISIBLE;
				holder.checkBox.setVisibility(checkBoxVisibility);
				// The checked state comes from the ListView, so a recycled row never carries over
				// another row's check.
				holder.checkBox.setChecked(this.fragment.listView
						.isItemChecked(position));
				if (activeNames != null && activeNames.contains(file.getName())) {
					holder.activeIcon.setVisibility(View.VISIBLE);
				} else {
					holder.activeIcon.setVisibility(View.GONE);
				}

			}
		}
		// A file that is gone or does not load shows its name alone, not a recycled row's content.
		if (geoobject == null) {
			holder.nameView.setText(file != null ? file.getName() : "");
			holder.descriptionView.setVisibility(View.GONE);
			holder.graphView.setVisibility(View.INVISIBLE);
			holder.activeIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
