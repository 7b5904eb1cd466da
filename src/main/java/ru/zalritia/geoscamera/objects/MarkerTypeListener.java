/*
 * Maps the spinner position chosen for a marker to a marker type name and redraws the preview.
 * Only objects of type 0 are handled, cast to MarkerObject; position 0 sets "Pin" and position 1
 * sets "Line".
 */
package ru.zalritia.geoscamera.objects;

import android.view.View;
import android.widget.AdapterView;

import ru.zalritia.geoscamera.objects.types.MarkerObject;

class MarkerTypeListener implements AdapterView.OnItemSelectedListener {

    final ObjectsViewerActivity activity;

    MarkerTypeListener(ObjectsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        if (activity.currentObject.getType() == 0) {
            // Other positions leave the type unchanged but still refresh the preview.
            switch (position) {
                case 0:
                    ((MarkerObject) activity.currentObject).setTypeMarker("Pin");
                    break;
                case 1:
                    ((MarkerObject) activity.currentObject).setTypeMarker("Line");
                    break;
            }
            activity.refreshPreview();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
