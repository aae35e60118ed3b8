package com.quadedor.apps.timesheet.api.constants;

/**
 * A reader using a key other than the writer's gets the extra's default, not an error.
 */
public interface Extras {
    String TIMER_START_DATETIME = "extra_timer_start_datetime";
    String TIMER_STOP_DATETIME = "extra_timer_stop_datetime";
    String TASK_PROJECT_ID = "extra_task_project_id";
    String TASK_TODO_ID = "extra_task_todo_id";
    String TASK_DATE_START = "extra_task_date_start";
    String TASK_DATE_END = "extra_task_date_end";
    String TASK_DESCRIPTION = "extra_task_description";
    String TASK_TELEPHONE_NUMBER = "extra_task_telephone_number";
    String TASK_TYPE = "extra_task_type";
}
