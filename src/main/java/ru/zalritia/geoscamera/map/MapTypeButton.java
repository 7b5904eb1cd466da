/*
 * Image button that opens a popup menu of three map types when clicked, checks the current type in
 * it, and reports the picked index to a registered listener. The value mapType is both the
 * position of the checked menu item and the number sent to the listener. setMapType lets the owner
 * sync this value with the map before the next click. The code reads the item by position, so the
 * menu resource must list normal, hybrid and satellite in that order.
 */
package ru.zalritia.geoscamera.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import ru.zalritia.geoscamera.R;

public class MapTypeButton extends ImageButton implements PopupMenu.OnMenuItemClickListener {

    // индекс пункта меню: 0 - обычная, 1 - гибрид, 2 - спутник
    private int mapType = 0;

    private MapTypeSelectedListener listener;

    public MapTypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean result = false;
        switch (menuItem.getItemId()) {
            case R.id.menu_item_map_type_normal:{
                // The listener is called before mapType changes. With no listener set, the choice
                // is still kept so the next popup checks it.
                if (listener != null) {
                    listener.onMapTypeSelected(0);
                }
                mapType = 0;
                result = true;
                break;
            }
            case R.id.menu_item_map_type_hybrid:{
                if (listener != null) {
                    listener.onMapTypeSelected(1);
                }
                mapType = 1;
                result = true;
                break;
            }
            case R.id.menu_item_map_type_satellite:{
                if (listener != null) {
                    listener.onMapTypeSelected(2);
                }
                mapType = 2;
                result = true;
                break;
            }
        }
        // Returns false for any item id other than the three map types, so that item counts as not
        // handled.
        return result;
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any click listener first, and its result is returned unchanged
        // after the popup opens.
        boolean result = super.performClick();
        // A new popup is built on each click, so the check mark always reflects the current
        // mapType.
        PopupMenu popupMenu = new PopupMenu(getContext(), this);
        popupMenu.inflate(R.menu.menu_popup_map_type);
        popupMenu.setOnMenuItemClickListener(this);
        // getItem takes a position, so mapType must stay within 0 to 2 or the lookup fails.
        android.view.MenuItem selectedMapType = popupMenu.getMenu().getItem(mapType);
        selectedMapType.setChecked(true);
        popupMenu.show();
        return result;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMapTypeSelectedListener(MapTypeSelectedListener listener) {
        this.listener = listener;
    }
}
