/*
 * Hosts the task edit screen by inflating activity_task_edit, with the action bar's home icon
 * neither shown as up nor clickable.
 */
package com.quadedor.apps.timesheet.activities.task;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;

public class TaskEditFragmentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_edit);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
    }

}
