/*
 * Gives the note projection and matching cursor indexes, so a reader uses TEXT to fetch note_text
 * at position 3.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface NoteQuery {
    int _ID = 0;
    int ID = 1;
    int DATE_TIME = 2;
    int TEXT = 3;
    int URI = 4;
    int DRIVE_ID = 5;
    int TASK_ID = 6;
    int USER = 7;
    int DELETED = 8;
    int UPDATED = 9;
    int CREATED = 10;
    int DIRTY = 11;

    /**
     * Position alone ties each entry to its constant, so adding a column in the middle shifts
     * every index after it.
     */
    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "note_date_time",
            "note_text",
            "note_file_uri",
            "note_file_name",
            "note_task_id",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
