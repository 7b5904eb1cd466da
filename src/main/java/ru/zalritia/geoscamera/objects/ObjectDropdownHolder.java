/*
 * Caches the name, description and preview views of a dropdown row, so
 * ObjectListAdapter.getDropDownView can reuse them.
 */
package ru.zalritia.geoscamera.objects;

import android.widget.TextView;

import ru.zalritia.geoscamera.view.ObjectGraphView;

class ObjectDropdownHolder {
	final ObjectListAdapter owner;

	TextView nameText;
	TextView descText;
	ObjectGraphView graphView;

	ObjectDropdownHolder(ObjectListAdapter owner) {this.owner = owner;}
}
