/*
 * Switches the edited object's type when a different entry is picked in the type spinner. The
 * adapter maps the position to a type code, and if it equals the current type nothing happens.
 * Otherwise the matching Marker, Rectangle, Circle or Polygon .sobj template is loaded from the
 * template directory, falling back to a bare instance. Only the typed name survives the switch;
 * the new object replaces activity.currentObject and bindObjectToViews rebuilds the screen for it.
 */
package ru.zalritia.geoscamera.objects;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import ru.zalritia.geoscamera.objects.types.CircleObject;
import ru.zalritia.geoscamera.objects.types.MarkerObject;
import ru.zalritia.geoscamera.objects.types.PolygonObject;
import ru.zalritia.geoscamera.objects.types.RectangleObject;
import ru.zalritia.geoscamera.util.StorageDirs;

class ObjectTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final ObjectsViewerActivity activity;

    ObjectTypeSelectedListener(ObjectsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int objectType = activity.currentObject.getType();
        int positionType = activity.typeAdapter.getObjectType(position);
        // Because of this early return, selecting the current type in code, for example while
        // binding, has no effect.
        if (objectType == positionType) {
            return;
        }

        // Example: from a marker (0), picking an entry whose type is 3 loads Polygon.sobj, or a
        // new PolygonObject if that fails, then copies the name. Codes outside 0 to 3 change
        // nothing.
        switch (positionType) {
        case 0:
            if (objectType != 0) {
                File pointFile = new File(StorageDirs.getTemplateDir(), "Marker.sobj");
                activity.currentObject = ObjectLoader.loadObject(pointFile);
                if (activity.currentObject == null) {
                    activity.currentObject = new MarkerObject();
                }
                // The description, colors and vertices come from the template or the defaults, not
                // from the previous object.
                activity.currentObject.setName(activity.nameEdit.getText().toString());
            }
            activity.bindObjectToViews();
            break;
        case 1:
            if (objectType != 1) {
                File rectangleFile = new File(StorageDirs.getTemplateDir(), "Rectangle.sobj");
                activity.currentObject = ObjectLoader.loadObject(rectangleFile);
                if (activity.currentObject == null) {
                    activity.currentObject = new RectangleObject();
                }
                activity.currentObject.setName(activity.nameEdit.getText().toString());
            }
            activity.bindObjectToViews();
            break;
        case 2:
            if (objectType != 2) {
                File circleFile = new File(StorageDirs.getTemplateDir(), "Circle.sobj");
                activity.currentObject = ObjectLoader.loadObject(circleFile);
                if (activity.currentObject == null) {
                    activity.currentObject = new CircleObject();
                }
                activity.currentObject.setName(activity.nameEdit.getText().toString());
            }
            activity.bindObjectToViews();
            break;
        case 3:
            if (objectType != 3) {
                File polygonFile = new File(StorageDirs.getTemplateDir(), "Polygon.sobj");
                activity.currentObject = ObjectLoader.loadObject(polygonFile);
                if (activity.currentObject == null) {
                    activity.currentObject = new PolygonObject();
                }
                activity.currentObject.setName(activity.nameEdit.getText().toString());
            }
            activity.bindObjectToViews();
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
