/*
 * Drawer toggle that forwards drawer events to the viewer activity's optional drawerListener and
 * swaps the action bar title: the initial title on one event, the stored title on the other. Each
 * event then invalidates the options menu so it is rebuilt for the new drawer state.
 */
package ru.zalritia.geoscamera.filters;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class FilterDrawerToggle extends ActionBarDrawerToggle {

	final FilterViewerActivity viewer;

	FilterDrawerToggle(FilterViewerActivity viewer,
			Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes,
				closeDrawerContentDescRes);
		this.viewer = viewer;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// drawerListener may be unset, so it is checked before each call.
		if (viewer.drawerListener != null) {
			viewer.drawerListener.onDrawerClosed();
		}
		viewer.getActionBar().setTitle(viewer.initialTitle);
		viewer.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		if (viewer.drawerListener != null) {
			viewer.drawerListener.onDrawerOpened();
		}
		viewer.getActionBar().setTitle(viewer.title);
		viewer.invalidateOptionsMenu(); // creates call to
														// onPrepareOptionsMenu()
	}
	
	
}
