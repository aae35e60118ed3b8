package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code pauses} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface PauseColumns extends DataColumns {

    /**
     * Description of what happened during that pause
     */
    String DESCRIPTION = "pause_description";

    /**
     * Pause duration between pause start and end
     */
    String DURATION = "pause_duration";

    /**
     * Timestamp for the starting time of the pause
     */
    String START_DATE_TIME = "pause_start_date_time";

    /**
     * Timestamp for the ending time of the pause
     */
    String END_DATE_TIME = "pause_end_date_time";

    /**
     * Id of the task, to which the pause should belong
     */
    String TASK_ID = "pause_task_id";
}
