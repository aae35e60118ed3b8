/*
 * Columns for listing projects with order, color, durations, last use and both permission columns,
 * with each constant its column's index in PROJECTION.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface ProjectListQuery {
    String[] PROJECTION = {
            "_id",
            "uuid",
            "project_title",
            "project_employer",
            "project_order",
            "project_color",
            "project_duration_total",
            "project_duration_breaks",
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
    int DURATION = 6;
    int BREAKS = 7;
    int TEAM_ID = 8;
    int LAST_USAGE = 9;
    /**
     * PERMISSION_PROJECT reads projectmember_permission and PERMISSION_TEAM reads
     * teammember_permission, the last two entries.
     */
    int PERMISSION_PROJECT = 10;
    int PERMISSION_TEAM = 11;
}
