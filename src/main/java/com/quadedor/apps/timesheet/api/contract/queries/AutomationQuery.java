/*
 * Pairs a cursor projection over automation rows with int constants giving each column's position
 * in that array, so callers query with PROJECTION and read values by index, for example the radius
 * at index 11.
 */
package com.quadedor.apps.timesheet.api.contract.queries;

import android.provider.BaseColumns;

public interface AutomationQuery {
    int _ID = 0;
    int ID = 1;
    int PROJECT_ID = 2;
    int TYPE_ID = 3;
    int ACTION = 4;
    int ENABLED = 5;
    int SSID = 6;
    int BEACON_UUID = 7;
    int ADDRESS = 8;
    int LATITUDE = 9;
    int LONGITUDE = 10;
    int RADIUS = 11;
    int SHARED = 12;
    int USER = 13;
    int DELETED = 14;
    int UPDATED = 15;
    int CREATED = 16;
    int DIRTY = 17;

    /**
     * Order here must match the constants above; inserting or moving a column shifts every later
     * index.
     */
    String[] PROJECTION = {
            BaseColumns._ID,
            "uuid",
            "automat_project_id",
            "automat_type_id",
            "automat_action",
            "automat_enabled",
            "automat_ssid",
            "automat_beaconUUID",
            "automat_address",
            "automat_latitude",
            "automat_longitude",
            "automat_radius",
            "automat_shared",
            "user",
            "deleted",
            "updated",
            "created",
            "dirty"
    };
}
