/*
 * Columns for looking up a project with its client, billing default, team and both permission
 * columns, with constants matching their positions.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface ProjectIdQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "project_title",
            "project_employer",
            "project_task_default_billable",
            "project_team_id",
            "projectmember_permission",
            "teammember_permission"
    };

    /**
     * No constant is given for "_id" at position 0, so the numbering starts with uuid at 1.
     */
    int ID = 1;
    int TITLE = 2;
    int CLIENT = 3;
    int TASK_DEFAULT_BILLABLE = 4;
    int TEAM_ID = 5;
    int PERMISSION_PROJECT = 6;
    int PERMISSION_TEAM = 7;

}
