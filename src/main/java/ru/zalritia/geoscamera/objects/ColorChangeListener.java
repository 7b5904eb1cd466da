/*
 * Applies a color chosen in a picker to the object being edited in ObjectsViewerActivity. The
 * activity's colorClickListener reports which button opened the picker, and the selection sets
 * either the fill or the contour color and repaints that button. The preview is then refreshed.
 */
package ru.zalritia.geoscamera.objects;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.ColorSelectedCallback;

class ColorChangeListener implements ColorSelectedCallback {

    final ObjectsViewerActivity activity;

    ColorChangeListener(ObjectsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {
        // With no current object the selection is dropped and the preview is not refreshed.
        if (activity.currentObject != null) {
            // Any other target id changes no color but still refreshes the preview.
            switch (activity.colorClickListener.getTargetId()) {
                case R.id.im_fill_color:
                    activity.currentObject.setFillColor(color);
                    activity.fillColorButton.setBackgroundColor(color);
                    break;
                case R.id.im_border_color:
                    activity.currentObject.setConturColor(color);
                    activity.borderColorButton.setBackgroundColor(color);
                    break;
            }
            activity.refreshPreview();
        }
    }
}
