/*
 * Settings screen that builds its preference list from XML, shows current values as summaries and
 * wires each action preference to a click listener that opens another activity. Those activities
 * report back through onActivityResult under request codes 101 (logo), 102 (root directory), 103
 * (export) and 104 (import), where the result is stored and summaries are refreshed. Text
 * preferences share onPreferenceChange to mirror edits into their summaries, and each angle field
 * gets its own AngleTextWatcher. onCreate must run before onCreateView, because it loads the
 * preferences and assigns the shared prefs handle.
 */
package ru.zalritia.geoscamera.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.github.machinarius.preferencefragment.PreferenceFragment;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.LogoIconsUnpackTask;
import ru.zalritia.geoscamera.helpers.TemplateUnpackTask;
import ru.zalritia.geoscamera.preferences.AppPreferences;
import ru.zalritia.geoscamera.preferences.CameraPreferences;
import ru.zalritia.geoscamera.preferences.ReportPreferences;
import ru.zalritia.geoscamera.project.ProjectFiles;
import ru.zalritia.geoscamera.util.CoordinateFormatter;
import ru.zalritia.geoscamera.util.StorageDirs;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
	/**
	 * Static handle to the default SharedPreferences, assigned in onCreate and read by
	 * onCreateView, onActivityResult and updateSummaries.
	 */
	private static SharedPreferences prefs;

	private final String logTag = "SettingsPreferencesFragment";

	/**
	 * AngleTextWatcher reads this flag to decide whether to log text changes.
	 */
	final boolean debug = App.debugMode;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// Only a confirmed result that carries data is handled; a cancelled picker changes
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				SharedPreferences.Editor editor = prefs.edit();
				String result;
				switch (requestCode) {
				case 101: // logo
					result = data.getStringExtra("key_logo_name");
					// A null name removes the key and blanks the summary.
					editor.putString("report_logo_name", result).commit();
					getPreferenceScreen().findPreference("report_logo_name").setSummary(result);
					break;
				case 102: // root_directory
					result = data.getStringExtra("key_result_path");
					if (!TextUtils.isEmpty(result)) {
						// The connections file is fetched before the root changes, so it still
						// points into the old directory tree; after StorageDirs.init it is copied
						// into the new parameters directory.
						File connectionsFile = StorageDirs.getConnectionsFile();
						

						AppPreferences.setRootDirectory(result);
						// init recomputes the storage directories from the new root, so the
						// StorageDirs calls below refer to the new location.
						StorageDirs.init();
                        
						File file = ProjectFiles.getActiveProject();
						// An active project is cleared only if its file still exists.
						if (file != null && file.exists()) {
							ProjectFiles.clearActiveProject(file, getActivity());
						}
						// The logo icons and templates are unpacked again, this time into the new
						// directories.
						new LogoIconsUnpackTask().execute(getActivity());
						new TemplateUnpackTask().execute(getActivity());
                        
						try {
							FileUtils.copyFileToDirectory(connectionsFile, StorageDirs.getParamDir());
						} catch (IOException e) {
							// A failed copy is only printed, and the root change still completes.
							e.printStackTrace();
						}

						// After a root change the saved logo choice is removed and its summary
						// blanked.
						editor.putString("report_logo_name", null).commit();
						getPreferenceScreen().findPreference("report_logo_name").setSummary("");

						getPreferenceScreen().findPreference("application_root_directory")
								.setSummary(
										StorageDirs.getAppDir().getParent());
					}
					break;
				case 103: // export settings
					result = data.getStringExtra("key_result_path");
					if (!TextUtils.isEmpty(result)) {
						// The export file always has the fixed name GeosCamera.gsys, so two
						// exports to the same folder target the same file.
						File fileSettings = new File(result,
								"GeosCamera.gsys");
						SettingsFileUtils.saveSettings(getActivity(),
								fileSettings);
						// The toast text is the localized message followed by the full file path.
						result = new StringBuilder(getResources().getString(
								R.string.toast_settings_generate)).append(
								fileSettings.getAbsolutePath()).toString();

						Toast.makeText(getActivity(), result, Toast.LENGTH_LONG)
								.show();
					}
					break;
				case 104: // import settings

					result = data.getStringExtra("key_result_path");
					if (!TextUtils.isEmpty(result)) {
						File settingsFile = new File(result);
						if (SettingsFileUtils.loadSettings(getActivity(),
								settingsFile)) {
							
							// An import may have changed the root directory, so the storage paths
							// are recomputed before the summaries are redrawn.
							StorageDirs.init();
							
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.toast_settings_applied),
									Toast.LENGTH_LONG).show();
							updateSummaries();
						} else {
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.toast_settings_not_applied),
									Toast.LENGTH_LONG).show();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the preference definitions that getPreferenceScreen and findPreference rely on in
		// later callbacks.
		addPreferencesFromResource(R.xml.preference_settings);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every preference is looked up and configured before super.onCreateView builds the list
		// view from the screen.
		final PreferenceScreen screen = getPreferenceScreen();

		Preference pRootDirectory = screen
				.findPreference("application_root_directory");
		// Falls back to the parent of the app directory when no root has been stored.
		pRootDirectory.setSummary(prefs.getString(
				"application_root_directory", StorageDirs.getAppDir()
						.getParent()));
		pRootDirectory.setOnPreferenceClickListener(new RootDirectoryClickListener(this));

		Preference connectionsPref = screen.findPreference("connections");
		connectionsPref.setOnPreferenceClickListener(new ConnectionsClickListener(this));
		// The connections entry is disabled whenever App.isInitialized() returns true.
		if (App.isInitialized()) {
			connectionsPref.setEnabled(false);
		}

		final EditTextPreference pReportAuthor = (EditTextPreference) screen
				.findPreference("report_author");
		pReportAuthor.setSummary(prefs.getString("report_author",null));

		pReportAuthor.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		pReportAuthor.setOnPreferenceChangeListener(this);

		final Preference pLogoName = screen.findPreference("report_logo_name");
		pLogoName.setSummary(prefs.getString("report_logo_name", null));
		pLogoName.setOnPreferenceChangeListener(this);
		pLogoName.setOnPreferenceClickListener(new LogoClickListener(this));
		
		float[] viewAngles = new float[2];
		
		CameraPreferences.readViewAngles(viewAngles);

		final EditTextPreference pHVA = (EditTextPreference) screen.findPreference("horizontal_viwe_angle");
		// An angle of zero or less leaves the summary empty, and a positive one is formatted by
		// CoordinateFormatter.formatAzimuth.
		pHVA.setSummary(viewAngles[0] > 0? CoordinateFormatter.formatAzimuth(viewAngles[0]) : null);
		final EditText hvaEditText = pHVA.getEditText();
		hvaEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);		
		// Each angle field gets its own watcher bound to its EditText, because the watcher
		// rewrites that field.
		hvaEditText.addTextChangedListener(new AngleTextWatcher(this, hvaEditText));
		pHVA.setOnPreferenceChangeListener(this);

		final EditTextPreference pVVA = (EditTextPreference) screen.findPreference("vertical_viwe_angle");
		pVVA.setSummary(viewAngles[1] > 0? CoordinateFormatter.formatAzimuth(viewAngles[1]): null);
		final EditText vvaEditText = pVVA.getEditText();
		vvaEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
		vvaEditText.addTextChangedListener(new AngleTextWatcher(this, vvaEditText));
		pVVA.setOnPreferenceChangeListener(this);

		final CheckBoxPreference pShowIcons = (CheckBoxPreference) screen
				.findPreference("show_geoobjects");

		final CheckBoxPreference pShowHelp = (CheckBoxPreference) screen
				.findPreference("show_help");

		Preference preferExport = screen.findPreference("settings_export");
		preferExport.setOnPreferenceClickListener(new ExportClickListener(this));

		Preference preferImport = screen.findPreference("settings_import");
		preferImport.setOnPreferenceClickListener(new ImportClickListener(this));

		final GeosEditTextPreference pStepGrid = (GeosEditTextPreference) screen
				.findPreference("step_grid");
		// Shows the stored string, or "1000.0" when none is stored.
		pStepGrid.setSummary(String.valueOf(prefs.getString("step_grid",
				String.valueOf(1000.0F))));
		pStepGrid.getEditText().setInputType(
				InputType.TYPE_NUMBER_FLAG_DECIMAL
						| InputType.TYPE_CLASS_NUMBER);
		pStepGrid.setOnPreferenceChangeListener(this);

		View resultView = super.onCreateView(inflater, container,
				savedInstanceState);

		return resultView;

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();

		// The cast assumes a text value; this listener is registered only on report_author,
		// report_logo_name, the two angles and step_grid.
		CharSequence temp = (CharSequence) newValue;

		// Ordinary values are shown unchanged, while the two angle keys get a degree sign, so "45"
		// becomes "45°".
		if (!key.equals("horizontal_viwe_angle")
				&& !key.equals("vertical_viwe_angle")) {
			preference.setSummary(temp);
		} else {
			String degree = "\u00b0";
			preference.setSummary(temp + degree);
		}
		// Returning true lets the preference store the new value.
		return true;
	}
	
	/**
	 * Re-reads every summary and both check boxes from storage. An import calls it because
	 * loadSettings writes preferences directly rather than through these Preference objects.
	 */
	private void updateSummaries() {
		final PreferenceScreen screen = getPreferenceScreen();
		screen.findPreference("application_root_directory").setSummary(
				prefs.getString("application_root_directory", StorageDirs.getAppDir().getParent()));

		((EditTextPreference) screen.findPreference("report_author")).setSummary(prefs.getString("report_author",null));
		
		screen.findPreference("report_logo_name").setSummary(prefs.getString("report_logo_name", null));
		
		float[] viewAngles = new float[2];
		CameraPreferences.readViewAngles(viewAngles);
		((EditTextPreference) screen.findPreference("horizontal_viwe_angle")).setSummary(viewAngles[0] > 0? CoordinateFormatter.formatAzimuth(viewAngles[0]) : null);
		
		((EditTextPreference) screen.findPreference("vertical_viwe_angle")).setSummary(viewAngles[1] > 0? CoordinateFormatter.formatAzimuth(viewAngles[1]) : null);
		
		((GeosEditTextPreference) screen.findPreference("step_grid")).setSummary(
				String.valueOf(prefs.getString("step_grid",String.valueOf(1000.0F))));
		
		((CheckBoxPreference) screen.findPreference("show_geoobjects")).setChecked(prefs.getBoolean("show_geoobjects",true));
		((CheckBoxPreference) screen.findPreference("show_help")).setChecked(prefs.getBoolean("show_help",true));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the logo summary from ReportPreferences each time the screen comes back to the
		// foreground.
		getPreferenceScreen().findPreference("report_logo_name").setSummary(ReportPreferences.getReportLogoName());
	}
}
