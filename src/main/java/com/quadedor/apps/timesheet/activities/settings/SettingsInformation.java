/*
 * Shows the information preference screen and answers dialog requests with three non-cancelable
 * alerts: the open source license text supplied by Google Play services, the version text and the
 * policies text. The info and licenses preferences get click listeners that receive this activity.
 * The shared-preference change callback does nothing.
 */
package com.quadedor.apps.timesheet.activities.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BasePreferenceActivity;

/**
 * Display some general informations about the application.
 */
@SuppressWarnings("deprecation")
public class SettingsInformation extends BasePreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_information);

		// findPreference returns null when a key is absent from preferences_information, and the
		// following setOnPreferenceClickListener call would then throw.
		Preference preferenceInfo = findPreference("preference_info");
		preferenceInfo.setOnPreferenceClickListener(new InfoClickListener(this));
		Preference preferenceLicences = findPreference("preference_licenses");
		preferenceLicences.setOnPreferenceClickListener(new LicensesClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than the three handled below return null; each alert's OK button has no
		// listener, so it only dismisses, and setCancelable(false) keeps the back key from closing
		// it.
		Dialog dialog = null;
		AlertDialog.Builder builder;

		switch (id) {
			case R.id.dialog_show_licenses:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this))
						.setCancelable(false).setTitle(R.string.timesheet_licenses)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton(android.R.string.ok, null);
				dialog = builder.create();
				break;
			case R.id.dialog_show_info:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.timesheet_version_text)
						.setCancelable(false).setTitle(R.string.timesheet_version)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton(android.R.string.ok, null);
				dialog = builder.create();
				break;
			case R.id.dialog_show_polices:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.timesheet_polices_text)
						.setCancelable(false).setTitle(R.string.timesheet_polices)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton(android.R.string.ok, null);
				dialog = builder.create();
				break;
		}

		return dialog;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}
}
