package com.quadedor.apps.timesheet.activities.task;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseEditActivity;

public class TaskEditActivity extends BaseEditActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edit screen for a task: BaseEditActivity runs its setup first, then the task edit layout
        // is inflated as the content view.
        setContentView(R.layout.activity_task_edit);
    }
}
