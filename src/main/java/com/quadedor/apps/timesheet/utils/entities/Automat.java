/*
 * Holds one automation record in an older shape, read from XML through Simple XML or from JSON
 * through Gson, and turns it into ContentValues for a database row. The row uses the same column
 * names as Automation's but has no beacon or shared column. The type value is remapped by
 * getCorrectedType on the way out, and status goes straight into the enabled column as a nullable
 * Integer.
 */
package com.quadedor.apps.timesheet.utils.entities;

import android.content.ContentValues;

import com.google.gson.Gson;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Deprecated
@Root(name = "automat", strict = false)
public class Automat implements Data {

    /**
     * Required, so a Simple XML read fails when the element is missing; Gson ignores these
     * annotations and uses the Java field name, so this value is keyed id in JSON but automatId in
     * XML.
     */
    @Element(name = "automatId", required = true)
    private String id;

    @Element(name = "projectId", required = true)
    private String projectId;

    /**
     * A missing type element leaves the int default 0, which getCorrectedType then stores as 1.
     */
    @Element(name = "type", required = false)
    private int type;

    /**
     * Nullable wrapper: an absent element stays null, ContentValues carries a NULL for it, and
     * Gson's default settings leave the key out of toJson output.
     */
    @Element(name = "action", required = false)
    private Integer action;

    @Element(name = "status", required = false)
    private Integer status;

    @Element(name = "ssid", required = false)
    private String ssid;

    @Element(name = "address", required = false)
    private String address;

    @Element(name = "latitude", required = false)
    private double latitude;

    @Element(name = "longitude", required = false)
    private double longitude;

    @Element(name = "radius", required = false)
    private float radius;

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

    /**
     * Builds a new Gson on each call; keys the JSON lacks keep the defaults set on the fields
     * above.
     */
    public static Automat valueOf(String json) {
        return new Gson().fromJson(json, Automat.class);
    }

    public Integer getAction() {
        return action;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("uuid", getId());
        values.put("automat_project_id", getProjectId());
        // The stored type is the corrected one, so the column does not hold the field value: a
        // type of 0 is stored as 1 and a type of 1 as 0.
        values.put("automat_type_id", getCorrectedType(getType()));
        values.put("automat_action", getAction());
        // The nullable status is written unchanged into the enabled column, so a null status gives
        // a NULL column rather than false.
        values.put("automat_enabled", getStatus());
        values.put("automat_ssid", getSsid());
        values.put("automat_address", getAddress());
        values.put("automat_latitude", getLatitude());
        values.put("automat_longitude", getLongitude());
        values.put("automat_radius", getRadius());
        values.put("user", getUser());
        // Booleans go in as ContentValues booleans, the same way Automation writes these columns
        // and reads them back as true only when the stored integer is 1.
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

    public Integer getStatus() {
        return status;
    }

    public int getType() {
        return type;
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

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String toJson() {
        // Serializes every field by its Java name, dirty included.
        return new Gson().toJson(this);
    }

    // Legacy type 1 maps to 0; every other value maps to 1.
    private int getCorrectedType(int type) {
        int result;

        switch (type) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 0;
                break;

            // The default branch also assigns result, so every path sets it before the return.
            default:
                result = 1;
        }

        return result;
    }
}
