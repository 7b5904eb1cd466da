/*
 * Edits one saved filter: a name, a description, an optional time window and an optional
 * rectangular map region, and writes it to a ".gdom" file in the filters directory. onCreate binds
 * the views, loads the filter named by the intent extra or creates one with the next free numbered
 * name, and fills the text and time views. The preview map is set up later, on its first layout,
 * by initMap. Check boxes, the time dialogs and the text watcher lead to markChanged, which
 * refreshes the options menu so Save appears. Tapping the map opens FilterMapFragment on the back
 * stack, and saveFilter copies the UI state into the filter before writing it.
 */
package ru.zalritia.geoscamera.filters;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.CameraActivity;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.OverrideDialog;
import ru.zalritia.geoscamera.helpers.HelpActivity;
import ru.zalritia.geoscamera.util.CoordinateFormatter;
import ru.zalritia.geoscamera.util.DateUtils;
import ru.zalritia.geoscamera.util.FileNames;
import ru.zalritia.geoscamera.util.GeoUtils;
import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

public class FilterViewerActivity extends DrawerActivity implements View.OnClickListener,
														   ViewTreeObserver.OnGlobalLayoutListener,
														   CompoundButton.OnCheckedChangeListener,
														   TimeSelectedListener
{

  /**
   * Root of the inflated layout; every view lookup except the map fragment searches inside it.
   */
  private LinearLayout contentLayout;

  private EditText nameEdit;

  private EditText descEdit;

  private Button startPeriodButton;

  private Button endPeriodButton;

  private CheckBox timeCheckBox, locationCheckBox;

  private SupportMapFragment mapFragment;

  private TextView timeIntervalWarning;

  GoogleMap map;

  /**
   * Model being edited; onCreate sets it to either the loaded or a new Filter, so it is non-null
   * afterwards.
   */
  Filter filter;

  /**
   * Path from the "key_filter_file" extra, or null for a new filter; saveFilter uses it to remove
   * the old file after a rename.
   */
  private String filePath;

  /**
   * The global layout listener fires on every layout pass, so this flag limits initMap to the
   * first one.
   */
  private boolean layoutReady;

  /**
   * Set only by initMap when the filter has a region, and otherwise left null; passed to
   * FilterMapFragment as its starting area.
   */
  private LatLngBounds bounds;

  String title;

  protected ActionBarDrawerToggle drawerToggle;

  private final String tag4 = "FilterViewerActivity";
  private final boolean debug = App.debugMode && false;

  /**
   * True once the map picker is open; the options menu then offers the save-selected-map item
   * instead of Save.
   */
  boolean mapShown;
  /**
   * Unsaved-edit flag; the Save menu item is shown only while this is true and the picker is
   * closed.
   */
  boolean changed;

  /**
   * Records which button opened the time dialog, so onTimeSelected knows which end of the period
   * to set.
   */
  private TimeFlag pendingTimeField = TimeFlag.FLAG_TIME_NON;

  /**
   * Detaches the listener around setChecked so that a state change made by code skips
   * onCheckedChanged, and so does not call markChanged or toggle visibility; the listener is then
   * reattached to this.
   */
  private void setCheckedSilently(CompoundButton checkButton, boolean checked)
  {
    checkButton.setOnCheckedChangeListener(null);
    checkButton.setChecked(checked);
    checkButton.setOnCheckedChangeListener(this);
  }
  
  /**
   * Swaps the map and info panel with the "not using" placeholder; INVISIBLE keeps both sets of
   * views in the layout, so toggling does not shift surrounding views.
   */
  private void setMapVisible(boolean visible)
  {
	  if (visible)
	  {
		  LinearLayout mapLayout = (LinearLayout) findViewById(R.id.layout_map);
		  mapLayout.setVisibility(View.VISIBLE);
		  
		  LinearLayout infoPanelLayout = (LinearLayout) findViewById(R.id.info_panel);
		  infoPanelLayout.setVisibility(View.VISIBLE);
		  
		  RelativeLayout mapLayoutNotUsing = (RelativeLayout) findViewById(R.id.layout_map_not_using);
		  mapLayoutNotUsing.setVisibility(View.INVISIBLE);
	  }
	  else
	  {
		  LinearLayout mapLayout = (LinearLayout) findViewById(R.id.layout_map);
		  mapLayout.setVisibility(View.INVISIBLE);
		  
		  LinearLayout infoPanelLayout = (LinearLayout) findViewById(R.id.info_panel);
		  infoPanelLayout.setVisibility(View.INVISIBLE);
		  
		  RelativeLayout mapLayoutNotUsing = (RelativeLayout) findViewById(R.id.layout_map_not_using);
		  mapLayoutNotUsing.setVisibility(View.VISIBLE);
	  }
  }
  
  /**
   * Besides swapping the time layout with its placeholder, the period labels and both buttons are
   * enabled only while the time part is in use.
   */
  private void setTimeVisible(boolean visible)
  {
	  if (visible)
	  {
		  LinearLayout timeLayout = (LinearLayout) findViewById(R.id.layout_time);
		  timeLayout.setVisibility(View.VISIBLE);
	  
		  RelativeLayout timeLayoutNotUsing = (RelativeLayout) findViewById(R.id.layout_time_not_using);
		  timeLayoutNotUsing.setVisibility(View.INVISIBLE);
	  }
	  else
	  {
		  LinearLayout timeLayout = (LinearLayout) findViewById(R.id.layout_time);
		  timeLayout.setVisibility(View.INVISIBLE);
	  
		  RelativeLayout timeLayoutNotUsing = (RelativeLayout) findViewById(R.id.layout_time_not_using);
		  timeLayoutNotUsing.setVisibility(View.VISIBLE);
	  }
	  
	  TextView startPeriod = (TextView) findViewById(R.id.textView1);
	  startPeriod.setEnabled(visible);
	  
	  TextView endPeriod = (TextView) findViewById(R.id.textView3);
	  endPeriod.setEnabled(visible);
	  
	  startPeriodButton.setEnabled(visible);
	  endPeriodButton.setEnabled(visible);
	  
  }
  
  private ActionBarDrawerToggle createDrawerToggle()
  {
    ActionBarDrawerToggle toggle = new FilterDrawerToggle(this,
                                                this,
                                                drawerLayout,
                                                R.drawable.ic_drawer,
                                                R.string.drawer_open,
                                                R.string.drawer_close);
    return toggle;
  }

  /**
   * Must run after contentLayout is inflated and set as content, because it looks views up inside
   * it and finds the map fragment through the fragment manager.
   */
  private void bindViews()
  {
    nameEdit = (EditText) contentLayout.findViewById(R.id.ed_filter_name);
    descEdit = (EditText) contentLayout.findViewById(R.id.ed_filter_desc);

    startPeriodButton = (Button) contentLayout.findViewById(R.id.tv_start_period);
    endPeriodButton = (Button) contentLayout.findViewById(R.id.tv_end_period);

    startPeriodButton.setOnClickListener(this);
    endPeriodButton.setOnClickListener(this);

    timeCheckBox = (CheckBox) contentLayout.findViewById(R.id.chb_time_activate);
    locationCheckBox = (CheckBox) contentLayout.findViewById(R.id.chb_location_activate);

    timeCheckBox.setOnCheckedChangeListener(this);
    locationCheckBox.setOnCheckedChangeListener(this);

    timeCheckBox.setVisibility(View.VISIBLE);
    locationCheckBox.setVisibility(View.VISIBLE);

    timeIntervalWarning = (TextView) contentLayout.findViewById(R.id.tv_time_interval_is_not_valid);
    timeIntervalWarning.setVisibility(View.GONE);
    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
    // initMap moves the camera with newLatLngBounds and a padding, which the Maps API allows only
    // after the map has a size, so the setup waits for the first layout.
    mapFragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    map = mapFragment.getMap();
    // The embedded map is a read-only preview; region editing happens in FilterMapFragment, opened
    // by the view_map click below.
    map.getUiSettings().setAllGesturesEnabled(false);
    
    
    contentLayout.findViewById(R.id.view_map).setOnClickListener(this);
  }

  /**
   * The watchers are attached only after setText, so filling the fields with the loaded values
   * never reaches textWatcher.
   */
  private void showFilter()
  {
    if (filter != null)
    {
      ActionBar ab = getActionBar();
      title = getResources().getString(R.string.filter);
      ab.setTitle(title);

      nameEdit.setText(filter.getName());
      descEdit.setText(filter.getDesc());

      nameEdit.addTextChangedListener(textWatcher);
      descEdit.addTextChangedListener(textWatcher);
      updateTimeViews();
    }
  }

  /**
   * Initialize map part of UI:
   * <ul>
   * <li>center it at either current location or region bounds</li>
   * <li>outline the region</li>
   * <li>update region information</li>
   * </ul>
   */
  final void initMap()
  {
    if (FilterValidator.hasRegion(filter))
    {
      // The builder takes the bottom-left and top-right corners and yields bounds with southwest
      // and northeast in the right order.
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      builder.include(new LatLng(filter.getBottomLat(), filter.getLeftLong()));
      builder.include(new LatLng(filter.getTopLat(), filter.getRightLong()));

      bounds = builder.build();
      map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, /*padding*/30));

      PolygonOptions options = new PolygonOptions();
      // Corners go northeast, northwest, southwest, southeast, tracing the rectangle's outline in
      // order.
      options.add(bounds.northeast,
                  new LatLng(bounds.northeast.latitude, bounds.southwest.longitude),
                  bounds.southwest,
                  new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
      options.strokeColor(Color.RED);
      options.fillColor(getResources().getColor(R.color.filter_zone_transparent));
      options.strokeWidth(3);

      map.addPolygon(options);
      // Set silently so that loading a filter with a region does not mark it changed.
      setCheckedSilently(locationCheckBox, true);
      
      setMapVisible(true);
    }
    else
    {
      // With no region, the map is centred at zoom 0 (the whole world) on the last known location,
      // with a marker, or on 0,0 when none is known.
      Location currentLocation = GeoUtils.getLastKnownLocation(this);
      if (currentLocation != null)
      {
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, /*zoom*/0));
        map.addMarker(new MarkerOptions().position(latLng));
      }
      else if (currentLocation == null)
      {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), /*zoom*/0));
      }
      setCheckedSilently(locationCheckBox, false);
      setMapVisible(false);
    }
    updateAreaViews();
  }

  /**
   * A missing start or end is an open end and is shown as "far in the past" or "far in the
   * future"; the box is checked only when FilterValidator reports a time period.
   */
  private void updateTimeViews()
  {
    if (FilterValidator.hasTimePeriod(filter))
    {
      if (filter.getTimeStartPeriod() != null)
      {
        startPeriodButton.setText(DateUtils.formatTimestamp(filter.getTimeStartPeriod(),
        		"yyyy:MM:dd HH:mm"));
      }
      else
      {
        startPeriodButton.setText(R.string.filter_time_far_away_in_the_past);
      }

      if (filter.getTimeEndPeriod() != null)
      {
        endPeriodButton.setText(DateUtils.formatTimestamp(filter.getTimeEndPeriod(),
        		"yyyy:MM:dd HH:mm"));
      }
      else
      {
        endPeriodButton.setText(R.string.filter_time_far_away_in_the_future);
      }
      setCheckedSilently(timeCheckBox, true);
      setTimeVisible(true);
    }
    else
    {
      setCheckedSilently(timeCheckBox, false);
      setTimeVisible(false);
    }
  }

  /**
   * Runs only when the filter has a region; otherwise the info texts keep whatever they held,
   * hidden by setMapVisible(false).
   */
  private void updateAreaViews()
  {
    if (FilterValidator.hasRegion(filter))
    {
      double minLong = filter.getLeftLong();
      double maxLat = filter.getTopLat();
      double maxLong = filter.getRightLong();
      double minLat = filter.getBottomLat();

      // The centre is the midpoint of each range, e.g. bottom 55.0 and top 56.0 give a centre
      // latitude of 55.5.
      float centerLat = (float) (minLat + (maxLat - minLat) / 2);
      float centerLong = (float) (minLong + (maxLong - minLong) / 2);
      String latitude = CoordinateFormatter.formatCoordinateText(centerLat);
      String longitude = CoordinateFormatter.formatCoordinateText(centerLong);

      ((TextView) contentLayout.findViewById(R.id.tv_latitude)).setText(latitude);
      ((TextView) contentLayout.findViewById(R.id.tv_longitude)).setText(longitude);

      // Height is measured along the right edge's meridian and width along the centre latitude;
      // results[0] is the distance in metres. One degree of latitude is about 111 km, while the
      // width shrinks as latitude grows.
      float[] resultsVert = new float[2];
      Location.distanceBetween(maxLat, maxLong, minLat, maxLong, resultsVert);
      float[] resultsHor = new float[2];
      Location.distanceBetween(centerLat, maxLong, centerLat, minLong, resultsHor);

      String area = ShareUtils.formatDimensions(resultsVert[0], resultsHor[0], this);
      ((TextView) contentLayout.findViewById(R.id.tv_square)).setText(area);
    }
  }

  /**
   * A checked box keeps an existing region and captures the preview's current view only if none
   * exists; an unchecked box clears all four bounds, and setCenter then recomputes the centre from
   * them.
   */
  private void syncLocationToFilter()
  {
    if (locationCheckBox.isChecked())
    {
      if (!FilterValidator.hasRegion(filter))
      {
        captureVisibleRegion();
      }
    }
    else
    {
      filter.setBottomLat(null);
      filter.setLeftLong(null);
      filter.setRightLong(null);
      filter.setTopLat(null);
      filter.setCenter();
    }
  }

  /**
   * Copies the preview map's visible latLngBounds corners into the filter's four edges.
   */
  private void captureVisibleRegion()
  {
    VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
    double leftLong = visibleRegion.latLngBounds.southwest.longitude;
    filter.setLeftLong(leftLong);
    double topLat = visibleRegion.latLngBounds.northeast.latitude;
    filter.setTopLat(topLat);
    double rightLong = visibleRegion.latLngBounds.northeast.longitude;
    filter.setRightLong(rightLong);
    double bottomLat = visibleRegion.latLngBounds.southwest.latitude;
    filter.setBottomLat(bottomLat);
    filter.setCenter();
  }

  /**
   * A checked box leaves the times exactly as the dialogs set them; only an unchecked box clears
   * both.
   */
  private void syncTimeToFilter()
  {
    if (!timeCheckBox.isChecked())
    {
      filter.setTimeStartPeriod(null);
      filter.setTimeEndPeriod(null);
    }
  }

  /**
   * Builds the same "<name>.gdom" path as saveFilter but writes without checking for an existing
   * file, so any file already there is replaced; after a rename the old file goes as in
   * saveFilter. Then closes the activity.
   */
  final void writeFilterFile()
  {
    File file = new File(StorageDirs.getFiltersDir(), filter.getName() + ".gdom");
    if (FilterLoader.saveFilter(file, filter) == null) return;
    if (filePath != null && !filePath.equalsIgnoreCase(file.getAbsolutePath()))
    {
      FilterValidator.deleteFilterFile(this, new File(filePath));
    }
    finish();
  }

  /**
   * Only the first change refreshes the menu; later calls find the flag already set and do
   * nothing.
   */
  final void markChanged()
  {

    if (!changed)
    {

      changed = true;
      invalidateOptionsMenu();
    }

  }

  /**
   * A null time leaves that end open. The warning appears when Filter.getTimePeriod is negative,
   * for example an end chosen before the start, and a null period counts as valid. The pending
   * flag is reset after each answer, so a later answer with no button pending sets no time but
   * still rechecks the interval and marks a change.
   */
  @Override
  public void onTimeSelected(Long time)
  {

    if (pendingTimeField == TimeFlag.FLAG_TIME_START)
    {
      filter.setTimeStartPeriod(time);
      if (time != null)
      {
        String timeStamp = DateUtils.formatTimestamp(time, "yyyy:MM:dd HH:mm");
        startPeriodButton.setText(timeStamp);
      }
      else
      {
        startPeriodButton.setText(R.string.filter_time_far_away_in_the_past);
      }
    }
    else if (pendingTimeField == TimeFlag.FLAG_TIME_END)
    {
      filter.setTimeEndPeriod(time);
      if (time != null)
      {
        String timeStamp = DateUtils.formatTimestamp(time, "yyyy:MM:dd HH:mm");
        endPeriodButton.setText(timeStamp);
      }
      else
      {
        endPeriodButton.setText(R.string.filter_time_far_away_in_the_future);
      }
    }
    pendingTimeField = TimeFlag.FLAG_TIME_NON;
    boolean intervalIsNotCorrect = filter.getTimePeriod() != null && filter.getTimePeriod() < 0;
    if (intervalIsNotCorrect)
    {
      timeIntervalWarning.setVisibility(View.VISIBLE);
    }
    else
    {
      timeIntervalWarning.setVisibility(View.GONE);
    }
    markChanged();
  }

  /**
   * Drawer position 0 goes to CameraActivity; positions 1 to 6 go to GeosActivity with "open_tab"
   * equal to the position.
   */
  @Override
  public void selectItem(int position)
  {
    Intent nextIntent = null;
    switch (position)
      {
        case 0:
          nextIntent = new Intent(this, CameraActivity.class);
          break;
        case 1:
          nextIntent = new Intent(this, GeosActivity.class);
          nextIntent.putExtra("open_tab", 1);
          break;
        case 2:
          nextIntent = new Intent(this, GeosActivity.class);
          nextIntent.putExtra("open_tab", 2);
          break;
        case 3:
          nextIntent = new Intent(this, GeosActivity.class);
          nextIntent.putExtra("open_tab", 3);
          break;
        case 4:
          nextIntent = new Intent(this, GeosActivity.class);
          nextIntent.putExtra("open_tab", 4);
          break;
        case 5:
          nextIntent = new Intent(this, GeosActivity.class);
          nextIntent.putExtra("open_tab", 5);
          break;
        case 6:
          nextIntent = new Intent(this, GeosActivity.class);
          nextIntent.putExtra("open_tab", 6);
          break;
      }

    NavUtils.navigateUpTo(this, nextIntent);
  }

  /**
   * Shared by both text fields and created with this activity at construction.
   */
  final TextWatcher textWatcher = new FilterTextWatcher(this);
  /**
   * Created in onCreate and handed to every OverrideDialog that saveFilter shows.
   */
  private WriteFilterOnOverrideListener overwriteListener;

  /**
   * The edit fields and check boxes are copied into the filter before the file name is derived,
   * because the name decides the path. When "<name>.gdom" already exists, nothing is written here
   * and the OverrideDialog takes over. Saving an existing filter without renaming it also reaches
   * the dialog, since its own file exists.
   */
  public void saveFilter()
  {
    filter.setName(nameEdit.getText().toString());
    filter.setDesc(descEdit.getText().toString());
    syncTimeToFilter();
    syncLocationToFilter();
    File file = new File(StorageDirs.getFiltersDir(), filter.getName() + ".gdom");
    if (!file.exists())
    {
      if (FilterLoader.saveFilter(file, filter) == null) return;
      // A path that differs only in letter case counts as the same file and is not deleted.
      if (filePath != null && !filePath.equalsIgnoreCase(file.getAbsolutePath()))
      {
        FilterValidator.deleteFilterFile(this, new File(filePath));
      }
      finish();
    }
    else
    {
      OverrideDialog overrideDialog = OverrideDialog.newInstance(R.string.filter);
      overrideDialog.setListener(overwriteListener);
      overrideDialog.show(getSupportFragmentManager(), "dialog_verification");
    }
  }

  /**
   * Toggling only shows or hides that section; the filter's time or region fields are cleared at
   * save time by syncTimeToFilter and syncLocationToFilter.
   */
  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
  {
    switch (compoundButton.getId())
    {
      case R.id.chb_time_activate:
        setTimeVisible(checked);
        break;
      case R.id.chb_location_activate:
        setMapVisible(checked);
        break;
    }
    markChanged();
  }

  @Override
  public void onClick(View view)
  {
    FragmentManager fragmentManager = getSupportFragmentManager();

    switch (view.getId())
    {
      case R.id.tv_start_period:
      {
        FilterTimeDialogFragment timeDialog = FilterTimeDialogFragment
          .newInstance(101);
        timeDialog.setListener(this);
        timeDialog.setInitialTime(filter.getTimeStartPeriod());
        timeDialog.show(fragmentManager, "fragment_start");
        // The choice comes back later through onTimeSelected, which reads this flag to know which
        // field to set.
        pendingTimeField = TimeFlag.FLAG_TIME_START;
        break;
      }
      case R.id.tv_end_period:
      {
        FilterTimeDialogFragment timeDialog = FilterTimeDialogFragment
          .newInstance(100);
        timeDialog.setListener(this);
        timeDialog.setInitialTime(filter.getTimeEndPeriod());
        timeDialog.show(fragmentManager, "fragment_end");
        pendingTimeField = TimeFlag.FLAG_TIME_END;
        break;
      }
      // The picker is added over content_frame on the back stack, so Back or popBackStack removes
      // it; it receives the current bounds (null without a region) and the last known location.
      case R.id.view_map:
        FilterMapFragment mapFragment = new FilterMapFragment();
        mapFragment.setSelectionListener(new MapBoundsListener(this));
        mapFragment.setInitialArea(bounds, GeoUtils.getLastKnownLocation(this));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content_frame, mapFragment, "map_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
        mapShown = true;
        invalidateOptionsMenu();
        break;
    }
  }

  /**
   * Order matters: the content must be set before bindViews, and the filter must exist before
   * showFilter. A path that fails to load falls back to a new filter.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    contentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_filter_viewer_2,
                                                               null);
    setContent(contentLayout);
    overwriteListener = new WriteFilterOnOverrideListener(this);

    bindViews();
    filePath = getIntent().getStringExtra("key_filter_file");
    if (filePath != null)
    {
      filter = FilterLoader.loadFilter(new File(filePath));
    }
    if (filter == null)
    {
      filter = new Filter();

      String name = getResources().getString(R.string.filter);
      File[] files =  StorageDirs.getFiltersDir().listFiles();
      // The new name is derived from the localized "filter" string and the files already in the
      // filters directory.
      String filterName = FileNames.nextNumberedName(name, ".gdom", files);

      filter.setName(filterName);

    }
    showFilter();

    drawerToggle = createDrawerToggle();
    drawerLayout.setDrawerListener(drawerToggle);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    if (!isDrawerOpen())
    {
      // Both save items start hidden, and onPrepareOptionsMenu decides their visibility; while the
      // drawer is open no items are added.
      getMenuInflater().inflate(R.menu.menu_filter_viewer_activity, menu);
      menu.findItem(R.id.menu_item_save_filter).setVisible(false);
      menu.findItem(R.id.menu_item_save_selected_map).setVisible(false);
    }
    return true;
  }

  /**
   * Back while the map picker is open pops the picker, so the menu goes back to Save.
   */
  @Override
  public void onBackPressed()
  {
    if (mapShown)
    {
      mapShown = false;
      invalidateOptionsMenu();
    }
    super.onBackPressed();
  }

  @Override
  public void onGlobalLayout()
  {
    if (!layoutReady)
    {
      layoutReady = true;
      initMap();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case android.R.id.home:
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // The parent activity is asked to open tab 3.
        upIntent.putExtra("open_tab", 3);
        NavUtils.navigateUpTo(this, upIntent);
        break;
      case R.id.menu_item_filter_help:
      {
        Intent in = new Intent(this, HelpActivity.class);
        in.putExtra("key_help_activity_property", 7);
        startActivity(in);
      }
      break;
      case R.id.menu_item_save_filter:
        // A negative period blocks saving with a toast, mirroring the inline warning in
        // onTimeSelected.
        boolean intervalIsNotCorrect = filter.getTimePeriod() != null && filter.getTimePeriod() < 0;
        if (intervalIsNotCorrect)
        {
          Toast.makeText(this,
                         getResources().getString(R.string.filter_time_interval_is_not_correct),
                         0).show();
        }
        else
        {
          saveFilter();
        }
        break;
      case R.id.menu_item_save_selected_map:
        FragmentManager fragmentManager = getSupportFragmentManager();
        FilterMapFragment mapFrag = (FilterMapFragment) fragmentManager
          .findFragmentByTag("map_fragment");
        // The picker reports its rectangle to its listener, and the back-stack pop then removes
        // it.
        mapFrag.confirmSelection();
        fragmentManager.popBackStack();
        break;
    }
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    if (!isDrawerOpen())
    {
      // The help item also requires the "show_help" preference, which defaults to true.
      menu.findItem(R.id.menu_item_save_filter).setVisible(changed && !mapShown);
      menu.findItem(R.id.menu_item_save_selected_map).setVisible(mapShown);
      android.content.SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
      boolean showHelp = sp.getBoolean("show_help", true) && !mapShown;
      menu.findItem(R.id.menu_item_filter_help).setVisible(showHelp);
    }
    return true;
  }

}
