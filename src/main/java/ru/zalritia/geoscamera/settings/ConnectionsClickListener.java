/*
 * Opens the connections gallery when its preference is tapped, without waiting for a result;
 * returning true marks the click as handled. SettingsFragment disables this entry while
 * App.isInitialized() returns true.
 */
package ru.zalritia.geoscamera.settings;

import android.content.Intent;
import android.preference.Preference;

import ru.zalritia.geoscamera.connections.ConnectionsGalleryActivity;

class ConnectionsClickListener implements Preference.OnPreferenceClickListener {
	
	final SettingsFragment fragment;
	
	ConnectionsClickListener(SettingsFragment settingsFragment) {
		this.fragment = settingsFragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent connections = new Intent(fragment.getActivity(), ConnectionsGalleryActivity.class);
		fragment.startActivity(connections);
		return true;
	}

}
