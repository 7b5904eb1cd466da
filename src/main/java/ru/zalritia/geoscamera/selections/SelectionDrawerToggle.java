/*
 * Drawer toggle for SelectionActivity. It shows the activity's initial title while the drawer is
 * open and the selection name while it is closed, and it refreshes the options menu on each
 * change. It also notifies the activity's drawerListener when one is set.
 */
package ru.zalritia.geoscamera.selections;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class SelectionDrawerToggle extends ActionBarDrawerToggle {

    final SelectionActivity activity;

    SelectionDrawerToggle(SelectionActivity activity, Activity arg1, DrawerLayout arg2, int arg3, int arg4,
                          int arg5) {
        super(arg1, arg2, arg3, arg4, arg5);
        this.activity = activity;
    }

    @Override public void onDrawerOpened(View drawerView) {
        if (activity.drawerListener != null) activity.drawerListener.onDrawerClosed();

        ActionBar actionBar = activity.getActionBar();
        actionBar.setTitle(activity.initialTitle);
        activity.invalidateOptionsMenu();
    }

    @Override public void onDrawerClosed(View drawerView) {
        if (activity.drawerListener != null) activity.drawerListener.onDrawerOpened();

        ActionBar actionBar = activity.getActionBar();
        // Reads activity.selection, so the selection must already be loaded in onCreate.
        actionBar.setTitle(activity.selection.getSelectionName()); //set name of selection
        activity.invalidateOptionsMenu();
    }
}
