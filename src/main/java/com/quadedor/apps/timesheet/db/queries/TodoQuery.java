package com.quadedor.apps.timesheet.db.queries;

public interface TodoQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "todo_project_id",
            "todo_name",
            "todo_description",
            "todo_status",
            "todo_duedate",
            "todo_assignedUsers",
            "todo_estimatedHours",
            "todo_estimatedMinutes",
            "user",
            "todo_duration_total",
            "todo_duration_breaks",
            "todo_salary_total",
            "todo_salary_breaks",
            "todo_expenses_total",
            "todo_expenses_paid",
            "todo_mileage",
            "projectmember_permission",
    };

    /**
     * Indexes must stay aligned with PROJECTION, so adding a column in the middle shifts every
     * later index.
     */
    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;
    int NAME = 3;
    int DESCRIPTION = 4;
    int STATUS = 5;
    int DUEDATE = 6;
    int ASSIGNED_USERS = 7;
    int ESTIMATED_HOURS = 8;
    int ESTIMATED_MINUTES = 9;
    int USER = 10;
    int DURATION_TOTAL = 11;
    int DURATION_BREAKS = 12;
    int SALARY_TOTAL = 13;
    int SALARY_BREAKS = 14;
    int EXPENSES_TOTAL = 15;
    int EXPENSES_PAID = 16;
    int MILEAGE = 17;
    int PERMISSION = 18;
}
