/*
 * Hosts the tag list screen by inflating activity_tag_list, with the action bar's home icon
 * neither shown as up nor clickable.
 */
package com.quadedor.apps.timesheet.activities.tags;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;

public class TagListFragmentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tag_list);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);

    }

}
