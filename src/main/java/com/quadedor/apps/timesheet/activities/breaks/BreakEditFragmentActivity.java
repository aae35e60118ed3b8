/*
 * Shows the break editing screen from its layout.
 */
package com.quadedor.apps.timesheet.activities.breaks;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;

public class BreakEditFragmentActivity extends BaseActivity {
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.activity_break_edit);
		   // The action bar shows no up indicator and its home button is disabled, so this screen
		   // offers no home navigation.
		   actionBar.setDisplayHomeAsUpEnabled(false);
		   actionBar.setHomeButtonEnabled(false);
	   }
}
