/*
 * Shows a preference screen of exported fields, inflated from an XML resource once the activity
 * exists. Before inflating, it points the inherited preference manager at the app's custom
 * preferences file when one is configured, so the choices are read from and saved to that file
 * rather than the default one, then sets the action bar and title.
 */
package com.quadedor.apps.timesheet.fragments.export;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.views.preferences.PreferenceFragment;

import app.timesheet.shared.core.helpers.prefs.AppPreferences;

/**
 * Fragment that displays and handles the Exported Fields.
 */

public class ExportedFieldsFragment extends PreferenceFragment  {

    // ====================================================================================
    //
    //   Fragment Lifecycle Methods
    //
    // ====================================================================================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setup actionbar
        setupActionBar();

        // read and write the fields in the configured preferences file, if there is one
        AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
        if (appPreferences.hasCustomPreferences()) {
            mPreferenceManager.setSharedPreferencesName(appPreferences.getPreferencesName(getActivity()));
        }

        // Inflation comes after the file name is set so that the inflated preferences use the
        // chosen file.
        addPreferencesFromResource(R.xml.preferences_exported_fields);
    }



    // ====================================================================================
    //
    //   Lifecycle Helper-Methods
    //
    // ====================================================================================

    public final void setupActionBar() {
        mActionBar.f(true);
        mActionBar.e(false);
        mActionBar.d(false);
        setTitle(getString(R.string.exported_fields));
    }
}
