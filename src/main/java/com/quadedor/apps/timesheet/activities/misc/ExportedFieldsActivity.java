/*
 * Static information screen that sets the activity_exported_fields layout and passes
 * R.string.information to the action bar; it has no state or interaction of its own.
 */
package com.quadedor.apps.timesheet.activities.misc;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;

public class ExportedFieldsActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exported_fields);

        actionBar.c(R.string.information);
    }
}
