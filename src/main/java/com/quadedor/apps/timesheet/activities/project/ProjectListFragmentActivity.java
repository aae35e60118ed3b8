/*
 * Sets the project list layout as this screen's content, after BaseFragmentActivity's own onCreate
 * has run.
 */
package com.quadedor.apps.timesheet.activities.project;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseFragmentActivity;

public class ProjectListFragmentActivity extends BaseFragmentActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_project_list);
  }

}
