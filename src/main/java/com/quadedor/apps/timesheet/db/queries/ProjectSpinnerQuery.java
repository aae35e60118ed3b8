/*
 * Columns for a project chooser: the list columns plus status and billing default, with indices
 * matching PROJECTION. Because status sits at 6, later indices differ from ProjectListQuery. For
 * example, DURATION is 7 here but 6 there, so constants must not be mixed between the two
 * interfaces.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface ProjectSpinnerQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "project_title",
            "project_employer",
            "project_order",
            "project_color",
            "project_status",
            "project_duration_total",
            "project_duration_breaks",
            "project_task_default_billable",
            "project_team_id",
            "project_last_usage",
            "projectmember_permission",
            "teammember_permission"
    };

    int _ID = 0;
    int ID = 1;
    int TITLE = 2;
    int EMPLOYER = 3;
    int ORDER = 4;
    int COLOR = 5;
    int STATUS = 6;
    int DURATION = 7;
    int BREAKS = 8;
    int TASK_DEFAULT_BILLABLE = 9;
    int TEAM_ID = 10;
    int LAST_USAGE = 11;
    int PERMISSION_PROJECT = 12;
    int PERMISSION_TEAM = 13;
}
