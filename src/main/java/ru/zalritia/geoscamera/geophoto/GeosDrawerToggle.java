/*
 * Ties the viewer's navigation drawer to its edit mode and action bar. Opening the drawer leaves
 * edit mode and shows the initial title; closing it re-enters edit mode and shows the photo name
 * and position.
 */
package ru.zalritia.geoscamera.geophoto;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Syncs the action bar and edit mode with the drawer state.
 */
class GeosDrawerToggle extends ActionBarDrawerToggle {
	final GeosPhotoViewerActivity activity;

    /**
     * photoViewerActivity supplies the state read here; activity goes only to the base toggle.
     */
    GeosDrawerToggle(GeosPhotoViewerActivity photoViewerActivity, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = photoViewerActivity;
    }
    
    @Override public void onDrawerOpened(View drawerView) {
    	if (null != activity.geoDataEditor) {
    		activity.geoDataEditor.exitEditMode();
    	}
    	
    	activity.getActionBar().setTitle(activity.initialTitle);
    	activity.getActionBar().setSubtitle(null);
    	activity.invalidateOptionsMenu();
    }
    
    @Override public void onDrawerClosed(View drawerView) {
    	if (null != activity.geoDataEditor) {
    		// enterEditMode moves the camera back to the photo's stored position, so panning done
    		// before the drawer opened is dropped.
    		activity.geoDataEditor.enterEditMode();
    	}
    	
    	activity.getActionBar().setTitle(activity.photoName);
    	activity.getActionBar().setSubtitle(activity.positionText);
    	activity.invalidateOptionsMenu();
    }
}
