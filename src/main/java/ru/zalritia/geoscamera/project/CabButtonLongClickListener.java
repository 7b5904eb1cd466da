/*
 * Shows a short toast naming a bottom action button when that button is long-pressed, placed near
 * the button on screen. The hint text is chosen by view id, then the toast is shifted left by
 * about half the text width and raised above the button.
 */
package ru.zalritia.geoscamera.project;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import ru.zalritia.geoscamera.R;

class CabButtonLongClickListener implements View.OnLongClickListener {

	final ProjectMultiChoiceListener owner;
	
	CabButtonLongClickListener(ProjectMultiChoiceListener owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View v) {
		String hint = null;
		switch (v.getId()) {
		case R.id.menu_button_activate_project:
			hint = owner.fragment.getResources().
					getString(R.string.menu_activate_project);
			break;
		case R.id.menu_button_rename_project:
			hint = owner.fragment.getResources().
					getString(R.string.menu_rename);
			break;
		case R.id.menu_button_add_filter:
			hint = owner.fragment.getResources().
					getString(R.string.menu_assign_filter);
			break;
		}
		int[] position = new int[2];
		v.getLocationOnScreen(position);
		// For example, a 20-character hint on a button at x = 500 gives 500 - 10 * 12 = 380;
		// integer division makes a 21-character hint land at the same x.
		int x = position[0] - (hint.length() / 2 * 12);
		int y = position[1] - 128;
		Toast toast = Toast.makeText(v.getContext(), hint, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.LEFT|Gravity.TOP, x, y);
		toast.show();
		// Returning true consumes the long press, so the button's click listener does not also
		// fire.
		return true;
	}

}
