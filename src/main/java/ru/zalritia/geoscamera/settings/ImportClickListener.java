/*
 * Starts the file explorer at the parameters directory to pick a settings file for import, listing
 * files with the "gsys" extension in SAME_FILES mode. Request code 104 returns the chosen path to
 * SettingsFragment.onActivityResult, which loads it through SettingsFileUtils.loadSettings and
 * refreshes the screen on success.
 */
package ru.zalritia.geoscamera.settings;

import android.content.Intent;
import android.preference.Preference;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.ExplorerMode;
import ru.zalritia.geoscamera.helpers.FileExplorerActivity;
import ru.zalritia.geoscamera.util.StorageDirs;

class ImportClickListener implements Preference.OnPreferenceClickListener {
	
	final SettingsFragment fragment;
	
	ImportClickListener(SettingsFragment settingsFragment) {
		this.fragment = settingsFragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent chooseFile = new Intent(fragment.getActivity(),
				FileExplorerActivity.class);

		chooseFile.putExtra("current_directory",
				StorageDirs.getParamDir().getAbsolutePath());

		String settImpStr = fragment.getResources().getString(
				R.string.import_settings_title);

		chooseFile.putExtra("key_activity_title", settImpStr);
		chooseFile.putExtra("key_only_directory", true);
		chooseFile.putExtra("key_extention_array", new String[]{"gsys"});
		chooseFile.putExtra("key_mode_explorer",
				ExplorerMode.SAME_FILES.ordinal());

		// The code 104 must match the import case handled by the fragment.
		fragment.startActivityForResult(chooseFile, 104);
		return true;
	}

}
