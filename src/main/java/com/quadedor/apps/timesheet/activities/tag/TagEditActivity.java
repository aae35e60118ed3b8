/*
 * Edit screen for a tag: BaseEditActivity runs its setup first, then the tag edit layout is
 * inflated as the content view.
 */
package com.quadedor.apps.timesheet.activities.tag;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseEditActivity;

public class TagEditActivity extends BaseEditActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_edit);
    }
}
