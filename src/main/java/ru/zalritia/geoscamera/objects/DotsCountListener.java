/*
 * Resizes the vertex list of the edited object when a number picker's value changes; only objects
 * of type 3 are handled, and these are cast to PolygonObject. The activity's dotsAdapter is grown
 * or shrunk to the picked count. Its array is then copied back into the object, the vertex list
 * scrolls to the last entry and the preview is redrawn.
 */
package ru.zalritia.geoscamera.objects;

import ru.zalritia.geoscamera.objects.types.PolygonObject;
import ru.zalritia.geoscamera.view.NumberPicker;
import ru.zalritia.geoscamera.view.NumberPickerChangeListener;

class DotsCountListener implements NumberPickerChangeListener {

    final ObjectsViewerActivity activity;

    DotsCountListener(ObjectsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(NumberPicker numberPicker, int last, int current) {
        if (activity.currentObject.getType() == 3) {
            if (current > activity.dotsAdapter.getCount()) {
                // new dots are placed with an offset from the last one
                while (activity.dotsAdapter.getCount() < current) {
                    // Growing reads the current last dot, so the adapter must already hold at
                    // least one.
                    Dots oldDot = activity.dotsAdapter.getDots(activity.dotsAdapter.getCount() - 1);
                    // Each new dot takes the next index and sits 10 units right of and below the
                    // current last dot, e.g. a last dot at (100, 50) gives (110, 60), and the next
                    // one (120, 70).
                    Dots newDot = new Dots(activity.dotsAdapter.getCount(), oldDot.xCoord + 10f, oldDot.yCoord + 10f);
                    activity.dotsAdapter.addDots(newDot);
                }
            } else {
                // Removal is always from the end, so earlier vertices keep their positions and
                // indices.
                while (activity.dotsAdapter.getCount() > current) {
                    activity.dotsAdapter.removeDots(activity.dotsAdapter.getCount() - 1);
                }
            }
            activity.dotsAdapter.notifyDataSetChanged();
            if (activity.currentObject.getType() == 3) {
                ((PolygonObject) activity.currentObject).setDotsArray(activity.dotsAdapter.getDotsArray());
            }
            activity.vertexList.smoothScrollToPosition(activity.dotsAdapter.getCount() - 1);
            activity.refreshPreview();
        }

    }
}
