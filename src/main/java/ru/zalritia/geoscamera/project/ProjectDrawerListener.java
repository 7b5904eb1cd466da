/*
 * A drawer toggle for ProjectActivity that keeps a back-reference to it. On each open or close it
 * forwards to the activity's drawerListener when one is set, sets the action bar title
 * (initialTitle on open, the project folder name on close), and invalidates the options menu. The
 * p1 to p5 arguments pass straight to the base toggle.
 */
package ru.zalritia.geoscamera.project;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class ProjectDrawerListener extends ActionBarDrawerToggle {

    final ProjectActivity activity;

    ProjectDrawerListener(final ProjectActivity activity, Activity p1, DrawerLayout p2, int p3, int p4, int p5)
    {
        super(p1, p2, p3, p4, p5);
        this.activity = activity;
    }

    /**
     * Вызываем метод onDrawerClosed слушателя, возвращаем обратно исходный заголовок
     * */
    @Override
    public void onDrawerOpened(View drawerView) {

        if (activity.drawerListener != null)
            activity.drawerListener.onDrawerClosed();

        activity.getActionBar().setTitle( activity.initialTitle );
        activity.invalidateOptionsMenu(); // задаем вызов метода onPrepareOptionsMenu()
    }

    /**
     * Вызываем метод onDrawerOpened слушателя, в заголовке показываем имя проекта
     * */
    @Override
    public void onDrawerClosed( View drawerView ) {

        if (activity.drawerListener != null)
            activity.drawerListener.onDrawerOpened();

        activity.getActionBar().setTitle( activity.projectDir.getName() );
        activity.invalidateOptionsMenu();
    }
}
