/*
 * Shows a note's details by inflating the note details layout after the shared base activity
 * setup; nothing else happens here.
 */
package com.quadedor.apps.timesheet.activities.note;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseActivity;

public class NoteDetailsFragmentActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_details);
	}
}
