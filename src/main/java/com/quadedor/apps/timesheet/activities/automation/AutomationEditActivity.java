/*
 * Edit screen for automations that only sets the activity_automation_edit layout on top of
 * BaseEditActivity and adds no behaviour of its own.
 */
package com.quadedor.apps.timesheet.activities.automation;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseEditActivity;

public class AutomationEditActivity extends BaseEditActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automation_edit);
    }
}
