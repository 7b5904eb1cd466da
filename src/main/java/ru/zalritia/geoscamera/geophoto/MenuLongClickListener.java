/*
 * When an action-mode button is long-pressed, shows that button's label as a short toast
 * positioned above it.
 */
package ru.zalritia.geoscamera.geophoto;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import ru.zalritia.geoscamera.R;

class MenuLongClickListener implements View.OnLongClickListener{
	final GeoPhotoActionModeCallback owner;
	
	MenuLongClickListener(GeoPhotoActionModeCallback owner){
		this.owner = owner;
	}
	
	@Override
    public boolean onLongClick(View v) {
		String message = null;

		switch(v.getId()){

			case R.id.menu_button_selection_create:
				message = owner.gallery.getResources().getString(R.string.menu_create_selection);
				break;

			case R.id.menu_button_report_create:
				message = owner.gallery.getResources().getString(R.string.menu_create_report);
				break;

			case R.id.menu_button_geophotos_map:
				message = owner.gallery.getResources().getString(R.string.menu_photos_map);
				break;

			case R.id.menu_button_share:
				message = owner.gallery.getResources().getString(R.string.menu_share);
				break;

			case R.id.menu_button_send_email:
				message = owner.gallery.getResources().getString(R.string.menu_send_to_addresses);
				break;

		}

		int[] loc = new int[2];
		Rect offsets = new Rect();
		v.getLocationOnScreen(loc);
		v.getWindowVisibleDisplayFrame(offsets);
		Toast t = Toast.makeText(v.getContext(), message, Toast.LENGTH_SHORT);
		int xOffset = 12;
		int height = 128;
		// Roughly centres the toast by shifting left half the label length times 12 pixels, and
		// lifts it 128 pixels. For example, a 10-character label on a button at 400,900 puts the
		// toast at 340,772.
		t.setGravity(Gravity.TOP|Gravity.LEFT, loc[0] - message.length()/2 * xOffset, loc[1] - height);
		t.show();
		// Returning true consumes the long press, so a regular click does not also fire.
		return true;
    }
}
