/*
 * Abstract PreferenceActivity subclass whose onCreate adds nothing beyond the platform's own
 * setup.
 */
package com.quadedor.apps.timesheet.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public abstract class BasePreferenceActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
