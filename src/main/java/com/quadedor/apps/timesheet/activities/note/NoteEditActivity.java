/*
 * Edit screen for a note: the shared setup runs in BaseEditActivity first, then the note edit
 * layout is inflated as the content view.
 */
package com.quadedor.apps.timesheet.activities.note;

import android.os.Bundle;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.activities.BaseEditActivity;

public class NoteEditActivity extends BaseEditActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_edit);
    }
}
