/*
 * Holds one rate record and converts it between five forms: Simple XML elements through the
 * annotations, a database Cursor row read by column position, the sync RateSyncDto, ContentValues
 * for writing the database, and JSON through Gson. Reading and writing are paired: the Cursor
 * constructor and getContentValues must agree on the columns, and the DTO constructor and toDto
 * must agree on field meanings. The enabled value is an int here but a boolean in the DTO, so only
 * 1 and 0 survive a round trip through the DTO. Fields are public and the setters only assign.
 */
package com.quadedor.apps.timesheet.utils.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import io.timesheet.sync.model.RateSyncDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false, unknown XML elements are ignored, and required = false on each field lets a
 * missing element leave that field at its initializer; an absent factor, for example, stays 0.
 */
@Root(name = "rate", strict = false)
public class Rate implements Data{

    /**
     * Read from the XML element rateId, written to the uuid column and named id in JSON.
     */
    @Element(name = "rateId", required = false)
    public String id = "";

    @Element(name = "teamId", required = false)
    public String teamId = "";

    @Element(name = "title", required = false)
    public String title = "";

    @Element(name = "factor", required = false)
    public double factor = 0;

    @Element(name = "extra", required = false)
    public double extra = 0;

    /**
     * Kept as an int; toDto treats only the value 1 as enabled.
     */
    @Element(name = "enabled", required = false)
    public int enabled = 0;

    @Element(name = "user", required = false)
    public String user = "";

    @Element(name = "deleted", required = false)
    public boolean deleted = false;

    @Element(name = "lastUpdate", required = false)
    public long lastUpdate = 0;

    @Element(name = "created", required = false)
    public long created = 0;

    /**
     * Leaves every field at its initializer; Gson uses this no-arg constructor in valueOf, so keys
     * missing from the JSON keep these values.
     */
    public Rate(){

    }

    /**
     * user, deleted, lastUpdate and created keep their initial values.
     */
    public Rate(String id, String teamId, String title, double factor, double extra, int enabled) {
        this.id = id;
        this.teamId = teamId;
        this.title = title;
        this.factor = factor;
        this.extra = extra;
        this.enabled = enabled;
    }

    public Rate(String id, String teamId, String title, double factor, double extra, int enabled, String user, boolean deleted, long lastUpdate, long created) {
        this.id = id;
        this.teamId = teamId;
        this.title = title;
        this.factor = factor;
        this.extra = extra;
        this.enabled = enabled;
        this.user = user;
        this.deleted = deleted;
        this.lastUpdate = lastUpdate;
        this.created = created;
    }

    /**
     * Reads by fixed index, so the query must return columns in this order: 1 id, 2 title, 3
     * factor, 4 extra, 5 enabled, 6 user, 7 deleted, 8 lastUpdate, 9 teamId, 10 created. Index 0
     * is never read, and teamId comes after lastUpdate here, unlike its place in getContentValues.
     */
    public Rate(Cursor cursor){
        this.id = cursor.getString(1);
        this.teamId = cursor.getString(9);
        this.title = cursor.getString(2);
        this.factor = cursor.getDouble(3);
        this.extra = cursor.getDouble(4);
        this.enabled = cursor.getInt(5);
        this.user = cursor.getString(6);
        // Only a stored 1 gives true; 0 or any other integer gives false.
        this.deleted = (1 == cursor.getInt(7));
        this.lastUpdate = cursor.getLong(8);
        this.created = cursor.getLong(10);
    }

    public Rate(RateSyncDto rateSyncDto){
        this.id = rateSyncDto.getId();
        this.teamId = rateSyncDto.getTeamId();
        this.title = rateSyncDto.getTitle();
        this.factor = rateSyncDto.getFactor();
        this.extra = rateSyncDto.getExtra();
        // Maps true to 1 and false to 0, the reverse of toDto.
        this.enabled = (rateSyncDto.isEnabled()) ? 1 : 0;
        this.user = rateSyncDto.getUser();
        this.deleted = rateSyncDto.isDeleted();
        this.lastUpdate = rateSyncDto.getLastUpdate();
        this.created = rateSyncDto.getCreated();
    }

    /**
     * The column names must match the table the Cursor constructor reads. id goes to uuid and
     * lastUpdate to updated. The id is written as it stands, with no uuid generated when it is
     * empty.
     */
    @Override
    public ContentValues getContentValues(){

        ContentValues contentValues = new ContentValues();

        contentValues.put("uuid", this.id);
        contentValues.put("rate_team_id", this.teamId);
        contentValues.put("rate_title", this.title);
        contentValues.put("rate_factor", this.factor);
        contentValues.put("rate_extra", this.extra);
        contentValues.put("rate_enabled", this.enabled);
        contentValues.put("user", this.user);
        contentValues.put("deleted", this.deleted);
        contentValues.put("updated", this.lastUpdate);
        contentValues.put("created", this.created);

        return contentValues;
    }

    public long getCreated() {
        return created;
    }

    public int getEnabled() {
        return enabled;
    }

    public double getExtra() {
        return extra;
    }

    public double getFactor() {
        return factor;
    }

    public String getId() {
        return id;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTitle() {
        return title;
    }

    public String getUser() {
        return user;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setExtra(double extra) {
        this.extra = extra;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public RateSyncDto toDto() {
        RateSyncDto dto = new RateSyncDto();
        dto.setId(this.id);
        dto.setTeamId(this.teamId);
        dto.setTitle(this.title);
        dto.setFactor(this.factor);
        dto.setExtra(this.extra);
        // Only enabled == 1 becomes true, so a stored 2 or -1 would sync as disabled.
        dto.setEnabled(this.enabled == 1);
        dto.setUser(this.user);
        dto.setDeleted(this.deleted);
        dto.setLastUpdate(this.lastUpdate);
        dto.setCreated(this.created);
        return dto;

    }

    /**
     * Gson writes the public fields under their Java names, such as id and lastUpdate, not under
     * the XML element or column names.
     */
    @Override
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Reverse of toJson. Keys must use the field names, for example {"id":"r1","factor":1.5}. Any
     * field absent from the JSON keeps its initializer.
     */
    public static Rate valueOf(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Rate.class);
    }

}
