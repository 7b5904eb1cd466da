/*
 * Pushes edits from the name, description and circle-radius fields into the editor's current
 * object. It picks the field by the view id captured at construction. Name and description are
 * mirrored to the preview-tab labels, and radius changes redraw the preview.
 */
package ru.zalritia.geoscamera.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.objects.types.CircleObject;

class ObjectTextWatcher implements TextWatcher {
    final ObjectsViewerActivity activity;
    private int                viewId;

    ObjectTextWatcher(ObjectsViewerActivity activity, View view) {
        this.activity = activity;
        viewId = view.getId();
    }

    @Override
    public void afterTextChanged(Editable s) {
        Float radius = 0f;
        switch (viewId) {
        case R.id.edt_name_object:
            activity.currentObject.setName(s.toString());
            activity.nameView.setText(s.toString());
            break;
        case R.id.edt_desc_object:
            activity.currentObject.setDesc(s.toString());
            activity.descView.setText(s.toString());
            break;
        case R.id.edt_circle_radius:
            try {
                // Partial input such as "" or "." fails to parse and leaves the radius unchanged.
                // The cast holds because only the circle branch of bindObjectToViews fills this
                // field.
                radius = Float.parseFloat(s.toString());
                ((CircleObject) activity.currentObject).setRadius(radius);
                activity.refreshPreview();
            } catch (NumberFormatException e) {
            }
            break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { 
    }
}
