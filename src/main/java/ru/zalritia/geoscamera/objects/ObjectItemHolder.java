/*
 * Holds the views of one gallery row, so ObjectListAdapter2.getView can rebind a recycled row
 * without looking them up again.
 */
package ru.zalritia.geoscamera.objects;

import android.widget.CheckBox;
import android.widget.TextView;

import ru.zalritia.geoscamera.view.ObjectGraphView;

class ObjectItemHolder {
	final ObjectListAdapter2 owner;

	TextView nameText;
	TextView descText;
	ObjectGraphView graphView;
	CheckBox checkBox;

	ObjectItemHolder(ObjectListAdapter2 owner) {this.owner = owner;}
}
