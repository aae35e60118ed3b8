/*
 * Columns for notes, covering text, uri, drive id and the linked task's times, with each column's
 * position in PROJECTION for reading results by index.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface NoteQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "note_date_time",
            "note_text",
            "note_uri",
            "note_drive_id",
            "note_task_id",
            "task_start_date_time",
            "task_end_date_time"
    };

    int _ID = 0;
    int ID = 1;
    int DATE_TIME = 2;
    int TEXT = 3;
    int URI = 4;
    int DRIVE_ID = 5;
    int TASK_ID = 6;
    int TASK_START_DATE = 7;
    int TASK_END_DATE = 8;

}
