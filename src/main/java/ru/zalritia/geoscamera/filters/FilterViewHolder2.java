/*
 * Holds a list row's name, description and checkbox views so the adapter binds them without
 * repeated lookups.
 */
package ru.zalritia.geoscamera.filters;

import android.widget.CheckBox;
import android.widget.TextView;

class FilterViewHolder2 {
	
	final FilterListAdapter2 adapter;
	TextView nameView;
	TextView descView;
	CheckBox checkBox;
	
	FilterViewHolder2(FilterListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
