/*
 * Holds one automation record and converts it between a cursor row, ContentValues for writing that
 * row, the AutomationSyncDto sync model and Gson JSON, with Simple XML annotations for XML reads.
 * The cursor constructor and getContentValues both depend on one table layout, while the DTO
 * constructor and toDto copy the same sixteen fields in opposite directions. The dirty flag moves
 * only through the cursor, ContentValues and JSON paths; the DTO paths neither set nor read it.
 */
package com.quadedor.apps.timesheet.utils.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import io.timesheet.sync.model.AutomationSyncDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "automation", strict = false)
public class Automation implements Data {

    /**
     * Required for Simple XML reads; Gson ignores the annotation, so the JSON key is id while the
     * XML element is automatId.
     */
    @Element(name = "automatId", required = true)
    private String  id;

    @Element(name = "projectId", required = true)
    private String  projectId;

    /**
     * Nullable, so an absent XML element or JSON key stays null; the cursor constructor instead
     * always assigns an int read from the column.
     */
    @Element(name = "typeId", required = false)
    private Integer typeId;

    @Element(name = "action", required = false)
    private Integer action;

    /**
     * A plain boolean, unlike the nullable status of Automat, so an absent element reads as false.
     */
    @Element(name = "enabled", required = false)
    private boolean enabled;

    @Element(name = "shared", required = false)
    private boolean shared;

    @Element(name = "ssid", required = false)
    private String ssid;

    @Element(name = "beaconUUID", required = false)
    private String beaconUUID;

    @Element(name = "address", required = false)
    private String address;

    @Element(name = "latitude", required = false)
    private double latitude;

    @Element(name = "longitude", required = false)
    private double longitude;

    @Element(name = "radius", required = false)
    private float radius;

    /**
     * These initializers only matter for the no-argument constructor, Gson and Simple XML; the
     * cursor and DTO constructors overwrite each field they copy.
     */
    @Element(name = "user", required = false)
    private String user = "";

    @Element(name = "deleted", required = false)
    private boolean deleted = false;

    @Element(name = "lastUpdate", required = false)
    private long lastUpdate = 0;

    @Element(name = "created", required = false)
    private long created = 0;

    @Element(name = "dirty", required = false)
    private boolean dirty = false;

    public static Automation valueOf(String json) {
        return new Gson().fromJson(json, Automation.class);
    }

    /**
     * Gives Gson and Simple XML a constructor that runs the field initializers before fields are
     * filled from the document.
     */
    public Automation() {}

    /**
     * Reads by fixed column index and never reads index 0, so the table's column order must match;
     * shared sits at index 12, between radius and user, not beside enabled. Only a stored 1 makes
     * a boolean true, so any other number reads as false.
     */
    public Automation(Cursor cursor) {
        id = cursor.getString(1);
        projectId = cursor.getString(2);
        typeId = cursor.getInt(3);
        action = cursor.getInt(4);
        enabled = 1 == cursor.getInt(5);
        shared = 1 == cursor.getInt(12);
        ssid = cursor.getString(6);
        beaconUUID = cursor.getString(7);
        address = cursor.getString(8);
        latitude = cursor.getDouble(9);
        longitude = cursor.getDouble(10);
        radius = cursor.getFloat(11);
        user = cursor.getString(13);
        deleted = 1 == cursor.getInt(14);
        lastUpdate = cursor.getLong(15);
        created = cursor.getLong(16);
        dirty = 1 == cursor.getInt(17);
    }

    /**
     * After this constructor, getContentValues writes dirty as false, so the row is stored as not
     * dirty unless setDirty(true) is called first.
     */
    public Automation(AutomationSyncDto automation) {
        this.id = automation.getId();
        this.projectId = automation.getProjectId();
        this.typeId = automation.getTypeId();
        this.action = automation.getAction();
        this.enabled = automation.isEnabled();
        this.ssid = automation.getSsid();
        this.beaconUUID = automation.getBeaconUUID();
        this.address = automation.getAddress();
        this.latitude = automation.getLatitude();
        this.longitude = automation.getLongitude();
        this.radius = automation.getRadius();
        this.shared = automation.isShared();
        this.user = automation.getUser();
        this.deleted = automation.isDeleted();
        this.lastUpdate = automation.getLastUpdate();
        this.created = automation.getCreated();
    }

    public Integer getAction() {
        return action;
    }

    public String getAddress() {
        return address;
    }

    public String getBeaconUUID() {
        return beaconUUID;
    }

    @Override
    public ContentValues getContentValues() {
        // Keys match those of Automat.getContentValues plus automat_beaconUUID and automat_shared;
        // here automat_enabled gets a boolean where Automat writes its nullable status.
        ContentValues values = new ContentValues();

        values.put("uuid", getId());
        values.put("automat_project_id", getProjectId());
        // A null typeId or action is written as a NULL column.
        values.put("automat_type_id", getTypeId());
        values.put("automat_action", getAction());
        values.put("automat_enabled", isEnabled());
        values.put("automat_ssid", getSsid());
        values.put("automat_beaconUUID", getBeaconUUID());
        values.put("automat_address", getAddress());
        values.put("automat_latitude", getLatitude());
        values.put("automat_longitude", getLongitude());
        values.put("automat_radius", getRadius());
        values.put("automat_shared", isShared());
        values.put("user", getUser());
        values.put("deleted", isDeleted());
        values.put("updated", getLastUpdate());
        values.put("created", getCreated());
        values.put("dirty", isDirty());

        return values;
    }

    public long getCreated() {
        return created;
    }

    @Override
    public String getId() {
        return id;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProjectId() {
        return projectId;
    }

    public float getRadius() {
        return radius;
    }

    public String getSsid() {
        return ssid;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getUser() {
        return user;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShared() {
        return shared;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBeaconUUID(String beaconUUID) {
        this.beaconUUID = beaconUUID;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setEnabled(boolean status) {
        this.enabled = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Each call creates a new DTO, so later changes to this object are not reflected in an earlier
     * result.
     */
    public AutomationSyncDto toDto() {
        AutomationSyncDto automationSyncDto = new AutomationSyncDto();
        automationSyncDto.setId(id);
        automationSyncDto.setProjectId(projectId);
        automationSyncDto.setTypeId(typeId);
        automationSyncDto.setAction(action);
        automationSyncDto.setEnabled(enabled);
        automationSyncDto.setSsid(ssid);
        automationSyncDto.setBeaconUUID(beaconUUID);
        automationSyncDto.setAddress(address);
        automationSyncDto.setLatitude(latitude);
        automationSyncDto.setLongitude(longitude);
        automationSyncDto.setRadius(radius);
        automationSyncDto.setShared(shared);
        automationSyncDto.setUser(user);
        automationSyncDto.setDeleted(deleted);
        automationSyncDto.setLastUpdate(lastUpdate);
        automationSyncDto.setCreated(created);
        return automationSyncDto;
    }

    @Override
    public String toJson() {
        // Keys follow Java field names, so JSON has id where XML has automatId; with Gson's
        // default settings null Integer fields are left out, and valueOf then leaves them null.
        return new Gson().toJson(this);
    }
}
