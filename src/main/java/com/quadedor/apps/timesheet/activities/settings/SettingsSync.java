/*
 * Runs the synchronization settings screen: it fills each preference's summary from its current
 * value, lets the user pick a Google account and switches backups on or off. onCreate builds a
 * Google account credential from the saved account name; clicking the account preference opens the
 * account picker, and onActivityResult saves the chosen name both to preferences and to the
 * credential. Between onResume and onPause the activity listens for preference changes, refreshing
 * the changed summary and reacting to the sync switch, and onResume also checks whether Google
 * Play services are usable.
 */
package com.quadedor.apps.timesheet.activities.settings;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BasePreferenceActivity;
import com.quadedor.apps.timesheet.sync.backup.BackupManager;
import com.quadedor.apps.timesheet.util.tools.Logger;

/**
 * Settings Page for Editing Synchronization.
 */
@SuppressWarnings("deprecation")
public class SettingsSync extends BasePreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {

    // Preferences
    SharedPreferences preferences;
    
	/**
	 * Holds the account used for sync; its selected name comes from the sync_account preference in
	 * onCreate and is updated after the picker returns.
	 */
	GoogleAccountCredential syncAccountManager;

	/**
	 * Walks categories recursively so nested preferences get summaries too; anything that is not a
	 * category goes to updateSummary.
	 */
	private void updateSummaries(Preference p) {
		if (p instanceof PreferenceCategory) {
			PreferenceCategory pCat = (PreferenceCategory) p;
			for (int i = 0; i < pCat.getPreferenceCount(); i++) {
				updateSummaries(pCat.getPreference(i));
			}
		} else {
			updateSummary(p);
		}
	}

	// lets the user pick the Google account used for syncing
	void chooseAccount() {
		// Request code 1 is the one matched in onActivityResult; the current account is
		// preselected, only accounts of type com.google are offered, and the picker always
		// prompts.
		startActivityForResult(AccountPicker.newChooseAccountIntent(syncAccountManager.getSelectedAccount(), null,
				new String[]{"com.google"}, true, null, null, null, null), 1);
	}

	private static void updateSummary(Preference p) {
		// List preferences show the label of the chosen entry and text preferences their text;
		// other types keep their existing summary.
		if (p instanceof ListPreference) {
			ListPreference listPref = (ListPreference) p;
			p.setSummary(listPref.getEntry());
		}
		
		if (p instanceof EditTextPreference) {
			EditTextPreference editTextPref = (EditTextPreference) p;
			p.setSummary(editTextPref.getText());
		}
		
		try {
			// a missing preference ends up in the catch below
			"sync_active".equals(p.getKey());
		} catch (Exception e) {
			Logger.error("Settings", "Nullpointer for Settings Checkbox");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String accountName;
		switch (requestCode) {
			case 1:
				// A cancelled picker or a result without an account name leaves the stored account
				// and the credential unchanged.
				if (data != null && data.getExtras() != null) {
					accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
					if (accountName != null) {
						SharedPreferences.Editor prefEditor = preferences.edit();
						prefEditor.putString("sync_account", accountName);
						prefEditor.commit();

						syncAccountManager.setSelectedAccountName(accountName);

						SharedPreferences.Editor spe = preferences.edit();
						spe.putString("sync_account", accountName);
						spe.commit();
					}
				}
				break;
		}
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_sync);
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		String clientId = "server:client_id:YOUR_CLIENT_ID.apps.googleusercontent.com";
		String scopes = "audience:" + clientId;

		// the audience needs a client id
		if (!(clientId.length() != 0)) {
			throw new IllegalArgumentException();
		}

		syncAccountManager = new GoogleAccountCredential(this, scopes);
		syncAccountManager.setSelectedAccountName(preferences.getString("sync_account", null));

		Preference pref = findPreference("sync_account");
		if (pref != null) {
			pref.setOnPreferenceClickListener(new SyncAccountClickListener(this));
		}

		for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			updateSummaries(getPreferenceScreen().getPreference(i));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// A recoverable Play services problem is handed to a runnable together with its status
		// code; success and unrecoverable codes are not acted on here.
		if (GooglePlayServicesUtil.isUserRecoverableError(googlePlayServicesAvailable)) {
			runOnUiThread(new GooglePlayErrorRunnable(this, googlePlayServicesAvailable));
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
		// findPreference returns null for keys not on this screen; updateSummary lets the null
		// pass its type checks, and the exception that follows is caught and logged.
		updateSummary(findPreference(key));

		Logger.info("SettingsSync", "Preference Changed: " + key);

		if ("sync_active".equals(key)) {
			Preference pref = findPreference(key);
			if (pref instanceof CheckBoxPreference) {
				CheckBoxPreference check = (CheckBoxPreference) pref;
				// Checking the box activates backups and requests one at once; unchecking only
				// deactivates them.
				if (check.isChecked()) {
					BackupManager.activate(this);
					BackupManager.requestBackup(this);
				} else {
					BackupManager.deactivate(this);
				}
			}
		}
	}
}
