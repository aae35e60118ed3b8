package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code timers} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface TimerColumns extends DataColumns {

    /**
     * Status of this timer
     */
    String STATUS = "timer_status";

    /**
     * Id of the task, to which the timer should belong
     */
    String TASK_ID = "timer_task_id";

    /**
     * Id of the pause, if timer has been paused
     */
    String PAUSE_ID = "timer_pause_id";
}
