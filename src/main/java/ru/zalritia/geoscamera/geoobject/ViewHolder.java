/*
 * Holds a row's child views, looked up once in GeoobjectAdapter.getView and kept as the row's tag
 * for reuse.
 */
package ru.zalritia.geoscamera.geoobject;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ru.zalritia.geoscamera.view.ObjectGraphView;

class ViewHolder {
	final GeoobjectAdapter adapter;
	TextView nameView;
	TextView descriptionView;
	CheckBox checkBox;
	ObjectGraphView graphView;
	ImageView activeIcon;

	ViewHolder(GeoobjectAdapter adapter) {
		this.adapter = adapter;
	}
}
