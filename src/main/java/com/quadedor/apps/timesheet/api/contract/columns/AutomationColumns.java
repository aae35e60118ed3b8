package com.quadedor.apps.timesheet.api.contract.columns;

/**
 * Columns for the {@code automations} table.
 * <br/>
 * Extending {@link DataColumns}
 */
public interface AutomationColumns extends DataColumns {

    // Column constants
    /**
     * Name of the SSID
     */
    String SSID = "automat_ssid";

    /**
     * Latitude of the desired geo automation
     */
    String LATITUDE = "automat_latitude";

    /**
     * Longitude of the desired geo position
     */
    String LONGITUDE = "automat_longitude";

    /**
     * Address string from the geocoder
     */
    String ADDRESS = "automat_address";

    /**
     * Radius of the desired geo position
     */
    String RADIUS = "automat_radius";

    /**
     * Shared boolean that show, if this activity should synced with server
     */
    String SHARED = "automat_shared";

    /**
     * boolean, that decides, if automation is enabled or not
     */
    String ENABLED = "automat_enabled";

    /**
     * uuid of the assigned project
     */
    String PROJECT_ID = "automat_project_id";

    /**
     * integer, that holds the type id
     */
    String TYPE_ID = "automat_type_id";

    /**
     * integer, that shows the desired action on the timer
     */
    String ACTION = "automat_action";

    /**
     * Beacon UUID, to identify the beacon by uuid
     */
    String BEACON_UUID = "automat_beaconUUID";
}
