/*
 * Runs the report wizard, in which a bottom bar with back and next buttons walks through form
 * choice, text settings, map settings and finally map tiles. Each of these is shown as a fragment
 * in one container. The step value, set from outside through setStep, decides what the buttons do,
 * and the button labels and states are set through setBackButton and setNextButton. onClick copies
 * the current fragment's input into the shared Report and pushes the next fragment onto the back
 * stack. onCreate takes the photo paths and project folder from the intent extras, prepares
 * default settings and starts a background load task.
 */
package ru.zalritia.geoscamera.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.CameraActivity;
import ru.zalritia.geoscamera.DrawerActivity;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.preferences.ReportPreferences;
import ru.zalritia.geoscamera.project.ProjectActivity;
import ru.zalritia.geoscamera.util.FileNames;

public class ReportActivity extends DrawerActivity implements View.OnClickListener {

	private final String tag = "ReportActivity";

	private final boolean debug = App.debugMode && false;

	/**
	 * As onClick treats them, 0 means the form fragment, 1 the settings fragment and 2 the map
	 * settings fragment; other values make next and back do nothing.
	 */
	private int step;

	// Bottom bar
	private LinearLayout bottomBar;
	private Button backButton;
	private Button nextButton;
	// Fragment manager
	private android.support.v4.app.FragmentManager fragmentManager;

	private ReportFormFragment formFragment;
	private ReportForm form;

	private SettingsFragment settingsFragment;
	ReportSettings settings;

	private Selectable backPressHandler;

	private ReportMapSettingsFragment mapSettingsFragment;
	private ReportMapTilesFragment mapFragment;

	private String[] photoPaths;
	private File projectDir;

	private Report report;

	public ReportActivity() {
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setBackButton(int stringID, int visibility, boolean isEnabled) {
		backButton.setText(stringID);
		backButton.setVisibility(visibility);
		backButton.setEnabled(isEnabled);
	}

	public void setBackPressHandler(Selectable selectable) {
		this.backPressHandler = selectable;
	}

	public void setNextButton(int stringID, int visibility, boolean isEnabled) {
		nextButton.setText(stringID);
		nextButton.setVisibility(visibility);
		nextButton.setEnabled(isEnabled);
	}

	/**
	 * Drawer position 0 opens the camera, and positions 1 through 6 open GeosActivity with
	 * open_tab equal to the position. navigateUpTo leaves this activity for the target instead of
	 * starting another copy on top.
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
		}
		android.support.v4.app.NavUtils.navigateUpTo(this, i);
	}

	public void hideBottomBar() {
		bottomBar.setVisibility(View.GONE);
	}

	public void showBottomBar() {
		bottomBar.setVisibility(View.VISIBLE);
	}

	public Report getReport() {
		return report;
	}

	@Override
	public void onBackPressed() {
		// When the handler returns true, the default back behaviour is skipped; with no handler,
		// the default always runs.
		boolean isSelectable = backPressHandler != null ? backPressHandler
				.isSelectable() : false;

		if (!isSelectable) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back pops the fragment back stack only on steps 1 and 2. On step 0 the form is the
			// first fragment and was added without the back stack, so there is nothing to pop.
			if (step == 1) {
				fragmentManager.popBackStack();
			} else if (step == 2) {
				fragmentManager.popBackStack();
			}
			break;
		case R.id.btn_next:
			if (debug) {
				Log.d(tag, "Next Button Clicked");
			}

			if (step == 0) {
				if (debug) {
					Log.d(tag, "Currnet Fragment Report Form");
				}

				// The form must reach the report before setPhotoPaths, which divides the photos
				// into pages using the form's photos per page and throws if no form is set.
				form = formFragment.getForm();
				report.setForm(form);
				report.setPhotoPaths(photoPaths);

				settingsFragment = new SettingsFragment();
				android.support.v4.app.FragmentTransaction ft = fragmentManager
						.beginTransaction();
				ft.replace(R.id.fragment_container, settingsFragment);
				// Added to the back stack so that the back button or popBackStack returns to the
				// previous fragment.
				ft.addToBackStack((String) null);
				ft.commit();
			} else if (step == 1) {
				if (debug) {
					Log.d(tag, "Currnet Fragment Report Settings");
				}

				// Скрываем клавиатуру
				InputMethodManager inputManager = (InputMethodManager) this
						.getApplicationContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);

				// Hides any soft keyboard shown over the window before the settings are read and
				// the fragment is replaced.
				inputManager.hideSoftInputFromWindow(this.getWindow()
						.getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				settings = settingsFragment.collectSettings();
				report.setSettings(settings);

				mapSettingsFragment = new ReportMapSettingsFragment();
				android.support.v4.app.FragmentTransaction ft = fragmentManager
						.beginTransaction();
				ft.replace(R.id.fragment_container, mapSettingsFragment);
				ft.addToBackStack((String) null);
				ft.commit();
			} else if (step == 2) {
				if (debug) {
					Log.d(tag, "Currnet Fragment Report Map Settings");
				}

				// Copies the four map values into the report as assigned here: left map type to
				// zoom, right map type to quality, left zoom difference to scale and right zoom
				// difference to rotation.
				int mapzoom = mapSettingsFragment.getMapTypeLeft();
				int mapquality = mapSettingsFragment.getMapTypeRight();
				float mapScale = mapSettingsFragment.getZoomDiffLeft();
				float mapRotation = mapSettingsFragment.getZoomDiffRight();

				report.setZoom(mapzoom);
				report.setQuality(mapquality);
				report.setMapScale(mapScale);
				report.setMapRotation(mapRotation);

				mapFragment = new ReportMapTilesFragment();
				android.support.v4.app.FragmentTransaction ft = fragmentManager
						.beginTransaction();
				ft.replace(R.id.fragment_container, mapFragment);
				ft.addToBackStack((String) null);
				ft.commit();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout wrapperLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_report_creation, null);

		Bundle arg = getIntent().getExtras();
		// Both extras are required. A missing bundle or project path throws here, and the paths
		// array needs at least one entry for the load task below.
		photoPaths = arg.getStringArray("array_of_geosphotos_paths");
		projectDir = new File(arg.getString("path_to_project"));

		String key_selection_name = arg.getString("key_selection_name");
		String organization = ReportPreferences.getReportLogoName();
		String author = ReportPreferences.getReportAuthor();

		// The default settings are a fresh report file name, the project and selection names, and
		// the organization and author taken from the report preferences.
		settings = new ReportSettings();
		settings.setReportName(FileNames.newReportFileName());
		settings.setProjectName(projectDir.getName());
		settings.setSelectionName(key_selection_name);
		settings.setOrganization(organization);
		settings.setAuthor(author);
		
		ReportLoadTask task = new ReportLoadTask(ReportActivity.this);
		// Only the first photo path is passed to the background task.
		task.execute(photoPaths[0]);

		fragmentManager = getSupportFragmentManager();

		formFragment = ReportFormFragment.newInstance();
		android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(R.id.fragment_container, formFragment);
		ft.commit();

		bottomBar = (LinearLayout) wrapperLayout.findViewById(R.id.block_bottom_buttons);
		backButton = (Button) wrapperLayout.findViewById(R.id.btn_back);
		nextButton = (Button) wrapperLayout.findViewById(R.id.btn_next);

		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		setContent(wrapperLayout);

		// The report keeps the project directory as its file, and it keeps these default settings
		// until step 1 replaces them.
		report = new Report();
		report.setFile(projectDir);
		report.setSettings(settings);
	}

	/**
	 * Home goes to whichever activity parent_activity_class names.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			String parentName = getIntent().getStringExtra(
					"parent_activity_class");
			String pathToProject = getIntent().getStringExtra("path_to_project");
			Intent i = null;
			if (GeosActivity.class.getCanonicalName().equals(parentName)) {
				i = new Intent(this, GeosActivity.class);
				i.putExtra("open_tab", 1);
			} else if (ProjectActivity.class.getCanonicalName()
					.equals(parentName)) {
				i = new Intent(this, ProjectActivity.class);
				// Passes the project path on so that ProjectActivity opens the same project.
				i.putExtra("path_to_project", pathToProject);

			}
			// Any other parent (a selection screen) lies under this one in the task, so Up
			// returns to it by finishing.
			if (i == null) {
				finish();
			} else {
				android.support.v4.app.NavUtils.navigateUpTo(this, i);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
