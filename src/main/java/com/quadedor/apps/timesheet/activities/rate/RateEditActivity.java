/*
 * Edit screen for a rate: BaseEditActivity runs its setup first, then the rate edit layout is
 * inflated as the content view.
 */
package com.quadedor.apps.timesheet.activities.rate;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseEditActivity;

public class RateEditActivity extends BaseEditActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_edit);
    }
}
