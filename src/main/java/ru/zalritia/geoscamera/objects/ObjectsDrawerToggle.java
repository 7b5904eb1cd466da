/*
 * Drawer toggle tied to ObjectsViewerActivity. Its two overridden hooks forward to the activity's
 * drawerListener when one is set, then set the action bar title and invalidate the options menu so
 * it is rebuilt.
 */
package ru.zalritia.geoscamera.objects;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class ObjectsDrawerToggle extends ActionBarDrawerToggle {
	final ObjectsViewerActivity activity;

	ObjectsDrawerToggle(ObjectsViewerActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes, int openDescRes, int closeDescRes) {
		super(hostActivity, drawerLayout, drawerImageRes, openDescRes, closeDescRes);
		this.activity = activity;
	}

	/* Leaves the selection mode of the listener and shows the initial title */
	@Override
	public void onDrawerOpened(View drawerView) {
		// Calls onDrawerClosed, which in ObjectGalleryFragment saves the checked rows and finishes
		// the action mode.
		if (activity.drawerListener != null)
			activity.drawerListener.onDrawerClosed();
		activity.getActionBar().setTitle(activity.initialTitle);
		activity.invalidateOptionsMenu();
	}

	/* Restores the selection mode of the listener and shows the title */
    @Override
	public void onDrawerClosed(View drawerView) {
		// Calls onDrawerOpened, which re-applies a saved selection if one is pending.
		if (activity.drawerListener != null)
			activity.drawerListener.onDrawerOpened();
		activity.getActionBar().setTitle(activity.title);
		activity.invalidateOptionsMenu();
	}

}
