/*
 * Caches the child views of one selection row; SelectionListAdapter.getView looks them up when it
 * inflates the row and reuses them when the row is recycled.
 */
package ru.zalritia.geoscamera.selections;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * ViewHolder для элемента списка выбранных областей
 *
 */
class SelectionViewHolder {

	final SelectionListAdapter adapter;

	TextView nameView, descView, photoCountView;
	CheckBox checkBox;

	/**
	 * @param adapter адаптер, которому принадлежит элемент списка
	 */
	SelectionViewHolder(SelectionListAdapter adapter) {
		this.adapter = adapter;
	}
}
