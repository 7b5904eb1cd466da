package ru.zalritia.geoscamera.geoobject;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    final GeoObjectViewerActivity activity;

    DrawerToggle(final GeoObjectViewerActivity activity, final Activity activitySource, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activitySource, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    /** Called when a drawer has settled in a completely open state. */
    @Override
    public void onDrawerOpened(View drawerView) {
        // The listener is notified before the title changes.
        if (activity.drawerListener != null) {
            activity.drawerListener.onDrawerOpened();
        }
        // The initial title is shown while the drawer is open, and the current title after it
        // closes.
        activity.getActionBar().setTitle(activity.initialTitle);
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }

    /** Called when a drawer has settled in a completely closed state. */
    @Override
    public void onDrawerClosed(View view) {
        if (activity.drawerListener != null) {
            activity.drawerListener.onDrawerClosed();
        }
        activity.getActionBar().setTitle(activity.title);
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }
}
