/*
 * Opens the logo gallery for a result under request code 101. SettingsFragment then stores the
 * returned "key_logo_name" extra as "report_logo_name" and shows it as the summary.
 */
package ru.zalritia.geoscamera.settings;

import android.content.Intent;
import android.preference.Preference;

import ru.zalritia.geoscamera.logo.LogoGalleryActivity;

class LogoClickListener implements Preference.OnPreferenceClickListener {
	
	final SettingsFragment fragment;
	
	LogoClickListener(SettingsFragment settingsFragment) {
		this.fragment = settingsFragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		final Intent logoGalleryActivity = new Intent(fragment.getActivity(),LogoGalleryActivity.class);
		fragment.startActivityForResult(logoGalleryActivity, 101);
		return true;
	}
}
