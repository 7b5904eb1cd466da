/*
 * Shows one project, whose folder path and starting tab come from the launching intent. The action
 * bar is titled with the folder name, a drawer toggle is installed, and a ViewPager is filled by
 * ProjectPagerAdapter, which reads projectDir and tabNames from this activity. Drawer selections
 * leave for the camera screen or a tab of GeosActivity, and Up returns to the declared parent on
 * tab 2. The lifecycle overrides only log when debug is on.
 */
package ru.zalritia.geoscamera.project;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.CameraActivity;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.geophoto.GeosPhotosFilteringFragment;

public class ProjectActivity extends DrawerActivity {

    private String logTag = "ProjectActivity";
    // отладочный вывод здесь всегда отключён
    private final boolean debug = App.debugMode && false;

    /**
     * Package-visible so ProjectPagerAdapter and ProjectDrawerListener can read the open project's
     * folder; it is set once in onCreate.
     */
    File projectDir;

    private ViewPager pager;
    private ProjectPagerAdapter pagerAdapter;

    protected ActionBarDrawerToggle drawerToggle;

    /**
     * The activity is passed twice: once typed as ProjectActivity, so the toggle can reach
     * projectDir and the drawer state, and once as the plain Activity that the toggle base class
     * takes. drawerLayout must already exist, which is why this is called after super.onCreate.
     */
    private ActionBarDrawerToggle createDrawerToggle() {
        return new ProjectDrawerListener(this, this, drawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close);
    }

    /**
     * Page titles; their count is also the pager's page count.
     */
    String[] tabNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (debug) Log.v(logTag, "onCreate");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Intent intent = getIntent();
        // Required: if the extra is missing, new File(null) throws NullPointerException.
        String pathToProject = intent.getStringExtra("path_to_project");
        // Tab shown first, 0 when the caller supplies none.
        int tabIndex = intent.getIntExtra("key_tab_index", 0);
        projectDir = new File(pathToProject);

        ActionBar actionBar = getActionBar();
        // A path ending in /Project 3 gives the title Project 3.
        actionBar.setTitle(projectDir.getName());
        actionBar.setDisplayHomeAsUpEnabled(true);

        drawerToggle = createDrawerToggle();

        drawerLayout.setDrawerListener(drawerToggle);

        tabNames = getResources().getStringArray(R.array.project_tabs_names);
        pagerAdapter = new ProjectPagerAdapter( this, getSupportFragmentManager() );
        pager = (ViewPager) inflater.inflate(R.layout.view_pager, null);
        // Attaching the adapter makes the pager call getCount, which reads tabNames, so that array
        // has to be loaded first.
        pager.setAdapter(pagerAdapter);
        // Set after the adapter so the index is checked against a known page count.
        pager.setCurrentItem(tabIndex);

        setContent( pager );

    }

    /**
     * Debug is constant false, so this and the other lifecycle overrides below simply defer to the
     * base class.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {

        if (debug) Log.v(logTag, "onAttachFragment");

        super.onAttachFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        if (debug) Log.v(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {

        if (debug) Log.v(logTag, "onLowMemory");

        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        if (debug) Log.v(logTag, "onPause");
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        if (debug) Log.v(logTag, "onPostResume");
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        if (debug) Log.v(logTag, "onResume");
        super.onResume();
    }

    @Override
    protected void onResumeFragments() {
        if (debug) Log.v(logTag, "onResumeFragments");
        super.onResumeFragments();
    }

    @Override
    protected void onStart() {
        if (debug) Log.v(logTag, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (debug) Log.v(logTag, "onStop");
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (debug) Log.v(logTag, "onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Position 0 opens CameraActivity; positions 1 to 6 open GeosActivity with open_tab equal to
     * the position, for example position 4 sends open_tab 4.
     */
    @Override
    public void selectItem(int position) {

        Intent i = null;

        switch (position) {

            case 0:
                i = new Intent(this, CameraActivity.class);
                break;

            case 1:
                i = new Intent(this, GeosActivity.class);
                i.putExtra("open_tab", 1);
                break;

            case 2:
                i = new Intent(this, GeosActivity.class);
                i.putExtra("open_tab", 2);
                break;

            case 3:
                i = new Intent(this, GeosActivity.class);
                i.putExtra("open_tab", 3);
                break;

            case 4:
                i = new Intent(this, GeosActivity.class);
                i.putExtra("open_tab", 4);
                break;

            case 5:
                i = new Intent(this, GeosActivity.class);
                i.putExtra("open_tab", 5);
                break;

            case 6:
                i = new Intent(this, GeosActivity.class);
                i.putExtra("open_tab", 6);
                break;

            default:
                break;

        }

        // переходим к нужной активити не используя back stack
        NavUtils.navigateUpTo(this, i);

        // Marks the chosen drawer row and, for every entry except the camera one, titles the
        // screen with its label.
        drawerList.setItemChecked(position, true);

        if(position > 0)
            setTitle(drawerItems[position]);

        // закрываем поток указанный в fragment-e, если такой имеется
        GeosPhotosFilteringFragment task = (GeosPhotosFilteringFragment) getSupportFragmentManager().findFragmentByTag( "filtering_task" );

        if (task != null)
            task.onDestroy();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;

        switch (item.getItemId()) {

            // A parent has to be declared for this activity, because getParentActivityIntent
            // returns null otherwise.
            case android.R.id.home:

                Intent upIntent;
                upIntent = NavUtils.getParentActivityIntent(this);
                upIntent.putExtra("open_tab", 2);

                // возвращаемся к родительской активити
                NavUtils.navigateUpTo(this, upIntent);
                break;

            default:
                flag = super.onOptionsItemSelected(item);

        }

        // True for Up; other items return whatever the base class decides.
        return flag;

    }

}
