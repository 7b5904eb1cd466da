/*
 * Array adapter for the drawer entries. While App.isInitialized() returns true it disables
 * positions 2 and 3 and draws their text in the filter_zone_transparent color; otherwise every
 * entry is enabled.
 */
package ru.zalritia.geoscamera;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DrawerAdapter extends ArrayAdapter<String> {

    final DrawerActivity activity;

    public DrawerAdapter(DrawerActivity activity, Context context,
                         int resource, String[] objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !App.isInitialized();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // Reuses the default row view and recolors only disabled rows; the row layout passed to
        // the constructor must contain android.R.id.text1.
        if (!isEnabled(position)) {
            TextView tv = (TextView) v.findViewById(android.R.id.text1);
            tv.setTextColor(activity.getResources().getColor(
                    R.color.filter_zone_transparent));
        }

        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        if (!App.isInitialized()) {
            return true;
        }
        if (position == 3
                || position == 2) {
            return false;
        } else {
            return true;
        }
    }
}
