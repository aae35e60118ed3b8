/*
 * Shows the expense details screen by inflating its layout; the content comes from that layout and
 * the base activity supplies the action bar.
 */
package com.quadedor.apps.timesheet.activities.expense;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;

public class ExpenseDetailsFragmentActivity extends BaseActivity {
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.activity_expense_details);
	   }
}
