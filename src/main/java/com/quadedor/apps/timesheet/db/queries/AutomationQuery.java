/*
 * Lists the columns to request for automation rows, joined with the project's title and color, and
 * the position of each column in the result. Readers use these positions to fetch values by index.
 * Each index must equal its column's place in PROJECTION, so inserting or reordering a column
 * means renumbering every constant after it.
 */
package com.quadedor.apps.timesheet.db.queries;

public interface AutomationQuery {

    String[] PROJECTION = {
            "_id",
            "uuid",
            "automat_project_id",
            "automat_type",
            "automat_action",
            "automat_status",
            "automat_ssid",
            "automat_address",
            "automat_latitude",
            "automat_longitude",
            "automat_radius",
            "project_title",
            "project_color",
            "user"
    };

    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;
    int TYPE = 3;
    int ACTION = 4;
    int STATUS = 5;
    int SSID = 6;
    int ADDRESS = 7;
    int LATITUDE = 8;
    int LONGITUDE = 9;
    int RADIUS = 10;
    /**
     * PROJECT_NAME reads the project_title column.
     */
    int PROJECT_NAME = 11;
    int PROJECT_COLOR = 12;
    int USER = 13;
}
