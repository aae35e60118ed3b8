/*
 * A shorter project column set with both permission columns. Its indices differ from those of the
 * other project queries: COLOR is 5, but DURATION is 4, ahead of it.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface ProjectWearQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "project_title",
            "project_employer",
            "project_duration_total",
            "project_color",
            "project_last_usage",
            "projectmember_permission",
            "teammember_permission"
    };

    int _ID = 0;
    int ID = 1;
    int TITLE = 2;
    int EMPLOYER = 3;
    int DURATION = 4;
    int COLOR = 5;
    int LAST_USAGE = 6;
    int PERMISSION_PROJECT = 7;
    int PERMISSION_TEAM = 8;

}
