/*
 * Lists the files that EntryFilter("sobj") accepts in the models directory, sorted by
 * FileSorter, for ObjectGalleryFragment. Every getView loads its file through ObjectLoader and
 * shows the name, preview and an optional description. It also shows a checkbox that is visible
 * only while the owner's action mode exists, checked from the owner's list view. Positions index
 * the current array, so they can shift after each reloadFiles.
 */
package ru.zalritia.geoscamera.objects;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.FileSorter;
import ru.zalritia.geoscamera.util.StorageDirs;
import ru.zalritia.geoscamera.view.ObjectGraphView;

class ObjectListAdapter2 extends BaseAdapter {
	/**
	 * A field initializer runs before the constructor body, so the directory is scanned as soon as
	 * the adapter is created.
	 */
	private File[]      files = StorageDirs.getModelsDir().listFiles(new EntryFilter("sobj"));
	private LayoutInflater inflater;

	final ObjectGalleryFragment owner;

	public ObjectListAdapter2(ObjectGalleryFragment owner) {
		super();
		this.owner = owner;
		FileSorter.sortBySecondaryComparator(files);
		// owner.getActivity() must be non-null here; the fragment builds this adapter in
		// onCreateView, while it is attached.
		this.inflater = (LayoutInflater) owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public File getFile(int position) {
		return files[position];
	}

	public void reloadFiles() {
		files = StorageDirs.getModelsDir().listFiles(new EntryFilter("sobj"));
		FileSorter.sortBySecondaryComparator(files);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.length;
	}

	@Override
	public Object getItem(int position) {
		return getFile(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ObjectItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_object, null);

			holder = new ObjectItemHolder(this);
			holder.graphView = (ObjectGraphView) convertView.findViewById(R.id.imv_obj_image);
			holder.graphView.setEditable(false);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_object_name);
			holder.descText = (TextView) convertView.findViewById(R.id.txt_object_desc);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.chb_object_check);
			// The imv_active_geoobject view is hidden in every gallery row.
			convertView.findViewById(R.id.imv_active_geoobject).setVisibility(View.GONE);

			convertView.setTag(holder);
		}
		else
			holder = (ObjectItemHolder) convertView.getTag();

		/* Display object */
		MapObject obj = ObjectLoader.loadObject(getFile(position));
		if (obj != null) {
			holder.nameText.setText(obj.getName());
			holder.graphView.setObject(obj);
			holder.graphView.setVisibility(View.VISIBLE);

			String desc = obj.getDesc();
			if (!TextUtils.isEmpty(desc)) {
				holder.descText.setText(desc);
				holder.descText.setVisibility(View.VISIBLE);
			}
			else
				holder.descText.setVisibility(View.GONE);
		}
		else {
			holder.nameText.setText(getFile(position).getName());
			holder.graphView.setVisibility(View.INVISIBLE);
			holder.descText.setVisibility(View.GONE);
		}
		// INVISIBLE rather than GONE keeps the checkbox's space, so rows do not shift when the
		// mode starts or ends.
		int visibility = owner.actionMode != null ? View.VISIBLE : View.INVISIBLE;
		holder.checkBox.setVisibility(visibility);
		// The checked state is read from the list view; this adapter keeps no selection of its
		// own.
		holder.checkBox.setChecked(owner.listView.isItemChecked(position));

		return convertView;
	}
}
