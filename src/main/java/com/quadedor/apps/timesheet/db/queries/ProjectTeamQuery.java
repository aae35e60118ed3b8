/*
 * Declares the column list for a project-and-team query and, as int constants, each column's
 * position in PROJECTION, so a reader can fetch values by named index instead of a bare number.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface ProjectTeamQuery {
    String[] PROJECTION = {
            "_id",
            "uuid",
            "project_title",
            "project_employer",
            "project_order",
            "project_color",
            "project_duration_total",
            "project_duration_breaks",
            "project_task_default_billable",
            "project_team_id",
            "projectmember_permission",
            "teammember_permission"
    };

    /**
     * Each constant must equal the index of its column in PROJECTION, for example TEAM_ID 9 is
     * project_team_id; adding, removing or reordering a column means renumbering every constant
     * after it.
     */
    int _ID = 0;
    int ID = 1;
    int TITLE = 2;
    int EMPLOYER = 3;
    int ORDER = 4;
    int COLOR = 5;
    int DURATION = 6;
    int BREAKS = 7;
    int TASK_DEFAULT_BILLABLE = 8;
    int TEAM_ID = 9;
    int PROJECT_PERMISSION = 10;
    int TEAM_PERMISSION = 11;
}
