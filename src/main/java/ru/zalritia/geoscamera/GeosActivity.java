/*
 * Main navigation screen: a navigation drawer selects which section fragment fills content_frame.
 * onCreate enables the action bar home button and attaches a drawer toggle. If the starting intent
 * carries extras, onCreate then opens the item at the index given by "open_tab". The toggle must
 * be synced after creation and kept informed of configuration changes and home button taps.
 * selectItem maps drawer positions to fragments. Position 0 closes the activity, and position 1
 * opens the storage view, optionally at a given tab. Positions 2 to 6 open the projects, filters,
 * objects, settings and map pages. After the switch, selectItem highlights the item, sets the
 * title, and closes the drawer.
 */
package ru.zalritia.geoscamera;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MenuItem;

import ru.zalritia.geoscamera.filters.FiltersGalleryFragment;
import ru.zalritia.geoscamera.geophoto.GeosPhotosFilteringFragment;
import ru.zalritia.geoscamera.objects.ObjectGalleryFragment;
import ru.zalritia.geoscamera.project.ProjectsGalleryFragment;
import ru.zalritia.geoscamera.settings.SettingsFragment;

public class GeosActivity extends DrawerActivity
{
    private final String logTag = "GeosActivity";
    /**
     * The trailing "&& false" keeps this false whatever App.debugMode holds, so the verbose log in
     * onCreate never runs.
     */
    private final boolean debugEnabled = App.debugMode && false;
    protected ActionBarDrawerToggle drawerToggle;
    private ActionBarDrawerToggle createDrawerToggle()
    {
        return new DrawerToggle(
                this,
                this,
                drawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (debugEnabled) {
            Log.v(logTag, "onCreate");
        }

        // Both calls are needed so the home icon is shown and can be tapped to open the drawer.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        drawerToggle = createDrawerToggle();
        // Registering the toggle as listener lets it animate the drawer indicator as the drawer
        // opens and closes.
        drawerLayout.setDrawerListener(drawerToggle);

        // Open the tab requested by the starting intent
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so extras without "open_tab" select
            // position 0, which finishes the activity.
            int tab_index = bundle.getInt("open_tab");
            this.selectItem(tab_index);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Syncing after onPostCreate makes the indicator match the drawer's restored open or
        // closed state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can reload its resources after a rotation or similar change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home taps are handled by the toggle first; everything else falls through to the default
        // handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void selectItem(int position)
    {
        Fragment fragment;

        // Create a new fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any position outside 0 to 6 only falls through to the highlight and drawer-closing steps
        // below.
        switch (position) {
            case 0:
                finish();
                break;
            case 1:
                StorageFragment storageFragment = new StorageFragment();
                fragment = storageFragment;
                // replace drops whatever fragment content_frame held, and the tag lets later code
                // find this one with findFragmentByTag.
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "StorageFragment").commit();

                // Open the storage tab requested by the starting intent
                Bundle bundle = this.getIntent().getExtras();
                if (bundle != null) {
                    int tab_index = bundle.getInt("storage_tab_index");
                    // A missing key also yields 0, which is not a valid tab here, so the storage
                    // fragment keeps its own default tab in that case.
                    if (tab_index > 0) {
                        storageFragment.setInitialTab(tab_index);
                    }
                }
                break;
            case 2:
                fragment = new ProjectsGalleryFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "ProjectsGalleryFragment").commit();
                break;
            case 3:
                fragment = FiltersGalleryFragment.newInstance();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "FiltersGalleryFragment").commit();
                break;
            case 4:
                fragment = new ObjectGalleryFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "ObjectGalleryFragment").commit();
                break;
            case 5:
                fragment = new SettingsFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "SettingsGalleryFragment").commit();
                break;
            case 6:
                fragment = new AppMapFragment();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "AppMapFragment").commit();
                break;
            default:
                break;
        }

        // Highlight the selected item, update the title, and close the drawer
        drawerList.setItemChecked(position, true);
        // Position 0 is skipped because it has already finished the activity and needs no title.
        if (position > 0) {
            setTitle(drawerItems[position]);
        }

        // While the App reports itself not initialized, any fragment tagged "filtering_task" has
        // its onDestroy called directly on every drawer selection.
        if (!App.isInitialized()) {
            GeosPhotosFilteringFragment filteringDownloadFragmentFrg = (GeosPhotosFilteringFragment)
                    fragmentManager.findFragmentByTag("filtering_task");
            if (filteringDownloadFragmentFrg != null) {
                filteringDownloadFragmentFrg.onDestroy();
            }
        }
        // The drawer is closed last, after the new content has been committed.
        drawerLayout.closeDrawer(drawerList);
    }
}
