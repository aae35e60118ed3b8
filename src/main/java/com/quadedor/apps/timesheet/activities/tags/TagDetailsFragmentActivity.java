/*
 * Hosts the tag details screen: it inflates activity_tag_details, shows the action bar's home icon
 * as an up arrow, and makes that icon clickable.
 */
package com.quadedor.apps.timesheet.activities.tags;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;

public class TagDetailsFragmentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tag_details);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

    }

}
