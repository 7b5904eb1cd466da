/*
 * Starts the file explorer in directory mode, opened at the parameters directory, to choose where
 * settings are exported. Request code 103 routes the chosen path back to
 * SettingsFragment.onActivityResult, which writes GeosCamera.gsys into that directory.
 */
package ru.zalritia.geoscamera.settings;

import android.content.Intent;
import android.preference.Preference;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.ExplorerMode;
import ru.zalritia.geoscamera.helpers.FileExplorerActivity;
import ru.zalritia.geoscamera.util.StorageDirs;

class ExportClickListener implements Preference.OnPreferenceClickListener {
	
	final SettingsFragment fragment;
	
	ExportClickListener(SettingsFragment settingsFragment) {
		this.fragment = settingsFragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent chooseDir = new Intent(fragment.getActivity(),
				FileExplorerActivity.class);

		chooseDir.putExtra("current_directory",
				StorageDirs.getParamDir().getAbsolutePath());

		chooseDir.putExtra("key_mode_explorer",
				ExplorerMode.DIRECTORIES.ordinal());

		String settExpStr = fragment.getResources().getString(R.string.export_settings_title);

		chooseDir.putExtra("key_activity_title", settExpStr);

		// The code 103 must match the export case in SettingsFragment.onActivityResult, or the
		// chosen directory is ignored.
		fragment.startActivityForResult(chooseDir, 103);

		return true;
	}
}
