/*
 * Edit screen for a project: BaseEditActivity runs its setup first, then the project edit layout
 * is inflated as the content view.
 */
package com.quadedor.apps.timesheet.activities.project;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseEditActivity;

public class ProjectEditActivity extends BaseEditActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_edit);
    }
}
