/*
 * Lets the user edit one vertex of a rectangle or polygon. A click on the list opens
 * VertexEditDialog for that vertex and remembers its position. The dialog's callback then swaps
 * the edited vertex into the list adapter and into the object.
 */
package ru.zalritia.geoscamera.objects;

import android.view.View;
import android.widget.AdapterView;

import ru.zalritia.geoscamera.objects.types.PolygonObject;
import ru.zalritia.geoscamera.objects.types.RectangleObject;

class VertexItemClickListener implements AdapterView.OnItemClickListener, VertexListener {
    private int selectedPosition;
    final ObjectsViewerActivity activity;
    
    VertexItemClickListener(ObjectsViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onVertexChanged(Dots vertex) {
        // удаляем вершину с изменяемым id c сохранением
        // порядка нумерации
        activity.dotsAdapter.removeDots(selectedPosition);
        // The vertex is removed, the edited one is added and the list is re-sorted. For example,
        // with ids 1,2,3 and position 1 edited, the list becomes 1,3 and then 1,3,2, and sorting
        // restores 1,2,3 with the new coordinates.
        activity.dotsAdapter.addDots(vertex);
        activity.dotsAdapter.sortDots();
        // а так же меняем координаты у соответствующей точки
        switch (activity.currentObject.getType()) {
        case 1:
            ((RectangleObject) activity.currentObject).setDotsArray(activity.dotsAdapter.getDotsArray());
            break;
        case 3:
            ((PolygonObject) activity.currentObject).setDotsArray(activity.dotsAdapter.getDotsArray());
            break;
        }
        activity.refreshPreview();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        VertexEditDialog dialog = new VertexEditDialog();
        dialog.setVertex(activity.dotsAdapter.getDots(position));
        dialog.setListener(this);
        dialog.show(activity.getSupportFragmentManager(), "dialog_vertex");
    }
}
