package com.quadedor.apps.timesheet.activities.todo;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseEditActivity;

/**
 * Only sets the edit layout. Everything else comes from BaseEditActivity.
 */
public class TodoEditActivity extends BaseEditActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_todo_edit);
    }

}
