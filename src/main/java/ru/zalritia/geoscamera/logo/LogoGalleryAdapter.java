/*
 * Lists the .lgtp logo files in the logos directory for the gallery's list view, one row per file.
 * Each row is built once and cached through a LogoViewHolder tag, then rebound on every call. On
 * each bind the logo is loaded from disk again, drawn into a LogoGraphView and paired with its
 * name. The row's checkbox follows the gallery's action mode and the list's checked positions.
 * reloadFiles rescans the directory and refreshes the list.
 */
package ru.zalritia.geoscamera.logo;

import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.StorageDirs;

class LogoGalleryAdapter extends BaseAdapter {

	final LogoGalleryActivity gallery;
	private LayoutInflater    inflater;

	public LogoGalleryAdapter(LogoGalleryActivity activity) {
		super();
		this.gallery = activity;
		this.inflater = gallery.getLayoutInflater();
	}

	/**
	 * The field initializer runs before the constructor body. listFiles gives null when the
	 * directory cannot be listed, and getCount treats that as an empty list.
	 */
	private File[] logoFiles = StorageDirs.getLogosDir().listFiles(new EntryFilter("lgtp"));

	public File getFile(int position) {
		return logoFiles[position];
	}

	public void reloadFiles() {
		logoFiles = StorageDirs.getLogosDir().listFiles(new EntryFilter("lgtp"));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = logoFiles != null ? logoFiles.length : 0;
		if (logoFiles != null && gallery.isDebug) {
			Log.d("LogoGalleryActivity", "Count = " + count);
		}
		return count;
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
		final LogoViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_logo, null);

			final LogoGraphView logoView = (LogoGraphView) convertView.findViewById(R.id.view_logo);

			// LAYER_TYPE_SOFTWARE exists only from API 11, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				logoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			TextView nameView = (TextView) convertView.findViewById(R.id.tv_logo_name);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chb_item_check);

			holder = new LogoViewHolder(this);
			holder.nameView = nameView;
			holder.logoView = logoView;
			holder.checkBox = checkBox;
			convertView.setTag(holder);
		} else {
			holder = (LogoViewHolder) convertView.getTag();
		}

		File logoFile = logoFiles[position];
		Logo logo = LogoFiles.loadLogo(logoFile);
		holder.nameView.setText(org.apache.a.a.c.d(logoFile.getName()));

		// When the logo cannot be loaded, the picture is hidden.
		if (logo != null) {
			logo = LogoRenderer.showAllParts(logo);

			holder.logoView.setLogo(logo);
		}
		// When loading fails, a recycled row keeps its previous logo but hides it.
		holder.logoView.setVisibility(logo != null ? View.VISIBLE : View.INVISIBLE);
		// Checkboxes appear only while the gallery has an active action mode.
		int actionModeState = gallery.actionMode != null ? View.VISIBLE : View.INVISIBLE;
		holder.checkBox.setVisibility(actionModeState);
		holder.checkBox.setChecked(gallery.listView.isItemChecked(position));
		return convertView;
	}

}
