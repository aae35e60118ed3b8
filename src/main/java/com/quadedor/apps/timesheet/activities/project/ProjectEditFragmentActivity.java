/*
 * Hosts project editing by inflating the edit layout with the action bar's up indicator and home
 * button turned off, and builds the error alert registered under the close-project dialog id.
 */
package com.quadedor.apps.timesheet.activities.project;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;

/**
 * Edits the selected project.
 */
public class ProjectEditFragmentActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_project_edit);
		
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id yields null; the alert ignores the back key, and its OK button has no
		// listener, so pressing it only dismisses the dialog.
		Dialog dialog = null;
		AlertDialog.Builder builder;
	
		switch (id) {
			case R.id.dialog_close_project:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.alert_project_close)
					.setCancelable(false).setTitle(R.string.error)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.ok, null);
	
				dialog = builder.create();
				break;
		}
	
		return dialog;
	}
}
