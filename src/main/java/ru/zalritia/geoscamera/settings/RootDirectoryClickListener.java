/*
 * Starts the file explorer in directory mode to choose a new application root. It opens at the
 * parent of the current app directory, which is the same value the fragment shows as the root
 * summary. Request code 102 brings the choice back to SettingsFragment, which moves storage there.
 */
package ru.zalritia.geoscamera.settings;

import android.content.Intent;
import android.preference.Preference;

import ru.zalritia.geoscamera.helpers.ExplorerMode;
import ru.zalritia.geoscamera.helpers.FileExplorerActivity;
import ru.zalritia.geoscamera.util.StorageDirs;

class RootDirectoryClickListener implements Preference.OnPreferenceClickListener {
	
	final SettingsFragment fragment;
	
	RootDirectoryClickListener(SettingsFragment settingsFragment) {
		this.fragment = settingsFragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent chooseDir = new Intent(fragment.getActivity(),
				FileExplorerActivity.class);

		chooseDir.putExtra("current_directory",
				StorageDirs.getAppDir().getParent());

		chooseDir.putExtra("key_mode_explorer",
				ExplorerMode.DIRECTORIES.ordinal());

		fragment.startActivityForResult(chooseDir, 102);

		return true;
	}
}
