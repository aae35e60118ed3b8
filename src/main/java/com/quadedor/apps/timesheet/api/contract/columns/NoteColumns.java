package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code notes} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface NoteColumns extends DataColumns {

    /**
     * text that is added to the note
     */
    String TEXT = "note_text";

    /**
     * name of the attached file to this note
     */
    String FILE_NAME = "note_file_name";

    /**
     * uri to the added image
     */
    String FILE_URI = "note_file_uri";

    /**
     * taskid to which this note has been added
     */
    String TASK_ID = "note_task_id";

    /**
     * date, when this text has been added
     */
    String DATE_TIME = "note_date_time";
}
