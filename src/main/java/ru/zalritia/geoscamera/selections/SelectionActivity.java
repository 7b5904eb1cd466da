/*
 * Shows one saved selection. onCreate reads the project path and the selection file name from the
 * launching intent and loads the selection from the project's selections folder. It then titles
 * the action bar with the selection's name and adds a SelectionFragment to the content frame.
 * Drawer picks and the Up button navigate to other screens, passing tab extras.
 * SelectionDrawerToggle reads this activity's selection field to restore the title when the drawer
 * closes.
 */
package ru.zalritia.geoscamera.selections;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.CameraActivity;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.project.ProjectActivity;
import ru.zalritia.geoscamera.util.StorageDirs;

/** Screen showing one selection. */
public class SelectionActivity extends DrawerActivity {

  private final String tag3 = "SelectionActivity";
  /**
   * The "&& false" makes this false whatever App.debugMode holds, so the debug logging stays off.
   */
  private final boolean debug = App.debugMode && false;
  /**
   * Package-visible so SelectionDrawerToggle can read the selection name; it is set from the file
   * in onCreate.
   */
  Selection selection;
  protected ActionBarDrawerToggle drawerToggle;
  private File selectionFile;
  private File projectDir;

  /**
   * This activity is passed twice: once as the SelectionActivity the toggle reads state from, and
   * once as the Activity the base toggle needs.
   */
  private ActionBarDrawerToggle createDrawerToggle() {
    return new SelectionDrawerToggle(this, this, super.drawerLayout, R.drawable.ic_drawer,
        R.string.drawer_open, R.string.drawer_close);
  }

  public synchronized void setSelection(Selection selection) {
    this.selection = selection;
  }

  @Override
  public void selectItem(int position) {
    Intent i = null;
    // Position 0 opens the camera screen; positions 1 to 6 open GeosActivity with open_tab equal
    // to the position, e.g. position 3 sends open_tab 3.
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
    }
    // navigateUpTo brings up the target screen and finishes this activity.
    NavUtils.navigateUpTo(this, i);
  }

  public synchronized Selection getSelection() {
    return selection;
  }

  public synchronized File getSelectionFile() {
    return selectionFile;
  }

  public File getProjectDir() {
    return projectDir;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (debug)
      Log.v(tag3, "onCreate");
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // initialize menu
    drawerToggle = createDrawerToggle();
    // Routes drawer open and close events to the toggle, which updates the title and the menu.
    super.drawerLayout.setDrawerListener(drawerToggle);

    // get file with selection information
    String path = getIntent().getStringExtra("path_to_project");
    // path_to_project gives the project folder, and key_selection_file_path is a file name inside
    // its selections folder.
    String selectionFileName = getIntent().getStringExtra("key_selection_file_path");
    projectDir = new File(path);
    File selectionsFolder = StorageDirs.getSelectionsDirIn(projectDir);
    selectionFile = new File(selectionsFolder, selectionFileName);

    // Load selection
    selection = SelectionFileStorage.loadSelection(selectionFile);

    ActionBar actionBar = getActionBar();
    actionBar.setTitle(selection.getSelectionName());
    actionBar.setDisplayHomeAsUpEnabled(true); // enable back action

    SelectionFragment selectionFragment = SelectionFragment.newInstance();
    // The fragment gets the project directory, not the selection file.
    selectionFragment.setSelectionFile(projectDir);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.content_frame, selectionFragment); // show the photo grid in the content frame
    transaction.commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {

      case android.R.id.home:
        // Up leads to tab 2 of ProjectActivity only when the extra names ProjectActivity's
        // canonical class name.
        String callerActivity = getIntent().getStringExtra("key_parent_activity_class");
        Intent i = null;

        // With no recorded caller, the press is consumed and nothing happens.
        if (callerActivity == null)
          return true;

        if (callerActivity.equals(ProjectActivity.class.getCanonicalName())) {
          i = new Intent(this, ProjectActivity.class);
          i.putExtra("key_tab_index", 2);
          i.putExtra("path_to_project", projectDir.getAbsolutePath());
        }

        NavUtils.navigateUpTo(this, i);

        return true;
    }
    // Any other menu item is reported as unhandled.
    return false;
  }

}
