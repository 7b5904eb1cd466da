/*
 * Caches one gallery row's name label, type label and selection checkbox, reused through the row
 * view's tag.
 */
package ru.zalritia.geoscamera.connections;

import android.widget.CheckBox;
import android.widget.TextView;

class ConnectionViewHolder2 {
	
	final ConnectionsGalleryAdapter adapter;
	TextView nameView;
	TextView typeView;
	CheckBox selectedCheckBox;
	
	ConnectionViewHolder2(ConnectionsGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
