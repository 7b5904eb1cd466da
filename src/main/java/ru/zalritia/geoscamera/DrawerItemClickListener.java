/*
 * Forwards drawer row clicks to the activity, storing the clicked position in selectedPosition
 * before calling selectItem so the subclass can already read it there.
 */
package ru.zalritia.geoscamera;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final DrawerActivity activity;

    DrawerItemClickListener(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View view, int position, long id) {
        activity.selectedPosition = position;
        activity.selectItem(position);
    }
}
