/*
 * Caches a filter row's name and description views, stored in the row's tag.
 */
package ru.zalritia.geoscamera.filters;

import android.widget.TextView;

class FilterViewHolder {
    TextView nameText;
    TextView descText;

    final FilterListAdapter adapter;

    FilterViewHolder(FilterListAdapter adapter) {
        this.adapter = adapter;
    }
}
