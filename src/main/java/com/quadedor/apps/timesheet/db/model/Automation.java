/*
 * Maps a row of timesheet_automations through ORMLite annotations, describing a rule tied to a
 * project. Stored columns hold the action, a location with radius, a Wi-Fi SSID, a beacon UUID, a
 * type id, and enabled and shared flags. Three more fields carry the JoinQuery annotation, which
 * gives the join and the column each reads from the project member and project tables. The static
 * strings are SQL fragments over these column names, used for filtering and sorting.
 */
package com.quadedor.apps.timesheet.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quadedor.apps.timesheet.db.annotations.JoinQuery;
import com.quadedor.apps.timesheet.db.annotations.MimeType;
import com.quadedor.apps.timesheet.db.annotations.UriPaths;

@DatabaseTable(tableName = "timesheet_automations")
@MimeType("vnd.timesheet.automation")
@UriPaths({"automations", "automations/*"})
public class Automation extends Data {

    // Values stored in automat_type_id; the FILTER_ strings below hard-code the same numbers, so
    // both must change together.
    public static final int TYPE_GEOFENCE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_BEACON = 2;

    public static final String FILTER_ACTIVE = "automat_enabled = 1 ";

    public static final String FILTER_GEOFENCE = "automat_type_id = 0";
    public static final String FILTER_WIFI = "automat_type_id = 1";
    // Excludes type 2, TYPE_BEACON, so it matches geofence and Wi-Fi rows together.
    public static final String FILTER_ANDROID = "automat_type_id != 2";
    // Enabled rows come first because 1 sorts above 0 in descending order, then rows sort by
    // project title; project_title is a joined column, so this order needs the project join in the
    // query.
    public static final String SORT_ORDER = "automat_enabled desc, project_title asc ";

    // Foreign reference to Project; canBeNull = false makes every automation belong to a project.
    @DatabaseField(columnName = "automat_project_id", canBeNull = false, foreign = true)
    private Project projectId;

    @DatabaseField(columnName = "automat_action", defaultValue = "0")
    private int action;

    @DatabaseField(columnName = "automat_address")
    private String address;

    @DatabaseField(columnName = "automat_latitude")
    private double latitude;

    @DatabaseField(columnName = "automat_longitude")
    private double longitude;

    @DatabaseField(columnName = "automat_radius")
    private float radius;

    @DatabaseField(columnName = "automat_type_id", defaultValue = "0")
    private int typeId;

    @DatabaseField(columnName = "automat_ssid")
    private String ssid;

    @DatabaseField(columnName = "automat_beaconUUID")
    private String beaconUUID;

    // Stored as an int flag rather than a boolean, and FILTER_ACTIVE matches 1; new rows default
    // to enabled.
    @DatabaseField(columnName = "automat_enabled", defaultValue = "1")
    private int enabled;

    @DatabaseField(columnName = "automat_shared", defaultValue = "0")
    private int shared;

    // The ? placeholder takes the user whose membership is joined, and only non-deleted member
    // rows count; grouping by automation uuid keeps one result row per automation where the join
    // would otherwise repeat it.
    @JoinQuery(join = " left join timesheet_projectmembers on timesheet_automations.automat_project_id = timesheet_projectmembers.projectmember_project_id and " +
                      "timesheet_projectmembers.user = ? and timesheet_projectmembers.deleted = 0 ",
               groupBy = "timesheet_automations.uuid", columnName = "projectmember_permission")
    private int permission;

    // projectColor and projectTitle declare the same join on timesheet_projects and read different
    // columns from it.
    @JoinQuery(join = " LEFT JOIN timesheet_projects ON timesheet_projects.uuid = automat_project_id",
            groupBy = "timesheet_automations.uuid", columnName = "project_color")
    private int projectColor;

    @JoinQuery(join = " LEFT JOIN timesheet_projects ON timesheet_projects.uuid = automat_project_id",
            groupBy = "timesheet_automations.uuid", columnName = "project_title")
    private String projectTitle;

    public int getAction() {
        return action;
    }

    public String getAddress() {
        return address;
    }

    public String getBeaconUUID() {
        return beaconUUID;
    }

    public int getEnabled() {
        return enabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPermission() {
        return permission;
    }

    public int getProjectColor() {
        return projectColor;
    }

    public Project getProjectId() {
        return projectId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public float getRadius() {
        return radius;
    }

    public int getShared() {
        return shared;
    }

    public String getSsid() {
        return ssid;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBeaconUUID(String beaconUUID) {
        this.beaconUUID = beaconUUID;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setProjectColor(int projectColor) {
        this.projectColor = projectColor;
    }

    public void setProjectId(Project projectId) {
        this.projectId = projectId;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

}
