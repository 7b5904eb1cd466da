/*
 * Action-bar drawer toggle that changes the title as the drawer moves: opening shows the
 * activity's initialTitle and closing restores currentTitle. Each change notifies drawerListener
 * when one is set and rebuilds the options menu.
 */
package ru.zalritia.geoscamera;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

    final GeosActivity activity;

    /**
     * The first activity supplies the fields read here; the second is only handed to the
     * superclass constructor.
     */
    DrawerToggle(GeosActivity activity, Activity activity2, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity2, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View view) {
        if (activity.drawerListener != null) {
            activity.drawerListener.onDrawerClosed();
        }
        activity.getActionBar().setTitle(activity.initialTitle);
        activity.invalidateOptionsMenu(); // creates call to
        // onPrepareOptionsMenu()
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (activity.drawerListener != null) {
            activity.drawerListener.onDrawerOpened();
        }
        activity.getActionBar().setTitle(activity.currentTitle);
        activity.invalidateOptionsMenu(); // creates call to
        // onPrepareOptionsMenu()
    }
}
