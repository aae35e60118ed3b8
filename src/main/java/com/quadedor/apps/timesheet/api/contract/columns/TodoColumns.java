package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code todos} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface TodoColumns extends DataColumns {

    /**
     * Name of the Todo
     */
    String NAME = "todo_name";

    /**
     * Description, to store further information
     */
    String DESCRIPTION = "todo_description";

    /**
     * Duedate of the todo itself
     */
    String DUEDATE = "todo_duedate";

    /**
     * Estimated hours as int
     */
    String ESTIMATED_HOURS = "todo_estimatedHours";

    /**
     * Estimated minutes as int
     */
    String ESTIMATED_MINUTES = "todo_estimatedMinutes";

    /**
     * Assigned users field. JSON array of strings that hold the user ids
     */
    String ASSIGNED_USERS = "todo_assignedUsers";

    /**
     * Status Itemstate type
     */
    String STATUS = "todo_status";

    /**
     * id of the project to which this todo has been assigned
     */
    String PROJECT_ID = "todo_project_id";

    /**
     * salary that the user will get, if todo is completed
     */
    String SALARY_TOTAL = "todo_salary_total";

    /**
     * salary for the breaks of this todo
     */
    String SALARY_BREAKS = "todo_salary_breaks";

    /**
     * amount of the expenses that has been paid
     */
    String EXPENSES_PAID = "todo_expenses_paid";

    /**
     * total amount of all expenses.
     */
    String EXPENSES_TOTAL = "todo_expenses_total";

    /**
     * duration that the todo has been tracked
     */
    String DURATION_TOTAL = "todo_duration_total";

    /**
     * duration that the user has been on pause with this todo
     */
    String DURATION_BREAKS = "todo_duration_breaks";

    /**
     * mileage of this todo
     */
    String MILEAGE = "todo_mileage";
}
