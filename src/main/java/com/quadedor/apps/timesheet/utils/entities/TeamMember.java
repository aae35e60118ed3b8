/*
 * Records one member's permission level within a team, together with a user, a deletion flag and
 * two timestamps. It converts between Simple XML, a Cursor row read by position, the sync
 * TeamMemberSyncDto, ContentValues for the database, and Gson JSON. Permission is a plain int
 * copied unchanged through every path, and no range is checked. The identifier has three names:
 * the XML element teamMemberId, the uuid column and the JSON key id.
 */
package com.quadedor.apps.timesheet.utils.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import io.timesheet.sync.model.TeamMemberSyncDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root element is teammember. strict = false ignores unknown elements, and each optional
 * element falls back to its initializer.
 */
@Root(name = "teammember", strict = false)
public class TeamMember implements Data{

    @Element(name = "teamMemberId", required = false)
    public String id = "";

    @Element(name = "teamId", required = false)
    public String teamId = "";

    @Element(name = "permission", required = false)
    public int permission = 0;

    @Element(name = "user", required = false)
    public String user = "";

    @Element(name = "deleted", required = false)
    public boolean deleted = false;

    @Element(name = "lastUpdate", required = false)
    public long lastUpdate = 0;

    @Element(name = "created", required = false)
    public long created = 0;

    public TeamMember(){

    }

    /**
     * user, deleted, lastUpdate and created keep their initial values.
     */
    public TeamMember(String id, String teamId, int permission) {
        this.id = id;
        this.teamId = teamId;
        this.permission = permission;
    }

    public TeamMember(String id, String teamId, int permission, String user, boolean deleted, long lastUpdate, long created) {
        this.id = id;
        this.teamId = teamId;
        this.permission = permission;
        this.user = user;
        this.deleted = deleted;
        this.lastUpdate = lastUpdate;
        this.created = created;
    }

    /**
     * Reads by fixed index, so the query must return: 1 id, 2 teamId, 3 permission, 4 user, 5
     * deleted, 6 lastUpdate, 7 created. Index 0 is not read.
     */
    public TeamMember(Cursor cursor){
        this.id = cursor.getString(1);
        this.teamId = cursor.getString(2);
        this.permission = cursor.getInt(3);
        this.user = cursor.getString(4);
        // Only a stored 1 gives true; 0 or any other integer gives false.
        this.deleted = (1 == cursor.getInt(5));
        this.lastUpdate = cursor.getLong(6);
        this.created = cursor.getLong(7);
    }

    /**
     * Every value is copied directly; permission needs no conversion because the DTO also holds it
     * as an int.
     */
    public TeamMember(TeamMemberSyncDto teamMemberSyncDto){
        this.id = teamMemberSyncDto.getId();
        this.teamId = teamMemberSyncDto.getTeamId();
        this.permission = teamMemberSyncDto.getPermission();
        this.user = teamMemberSyncDto.getUser();
        this.deleted = teamMemberSyncDto.isDeleted();
        this.lastUpdate = teamMemberSyncDto.getLastUpdate();
        this.created = teamMemberSyncDto.getCreated();
    }

    /**
     * The column names must match the table the Cursor constructor reads. id goes to uuid and
     * lastUpdate to updated, and no uuid is generated when id is empty.
     */
    @Override
    public ContentValues getContentValues(){

        ContentValues contentValues = new ContentValues();

        contentValues.put("uuid", this.id);
        contentValues.put("teammember_team_id", this.teamId);
        contentValues.put("teammember_permission", this.permission);
        contentValues.put("user", this.user);
        contentValues.put("deleted", this.deleted);
        contentValues.put("updated", this.lastUpdate);
        contentValues.put("created", this.created);

        return contentValues;
    }

    public long getCreated() {
        return created;
    }

    public String getId() {
        return id;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public int getPermission() {
        return permission;
    }

    public String getTeamId() {
        return teamId;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Mirrors the DTO constructor field for field, so converting one way and then the other gives
     * back the same values.
     */
    public TeamMemberSyncDto toDto() {
        TeamMemberSyncDto dto = new TeamMemberSyncDto();
        dto.setId(this.id);
        dto.setTeamId(this.teamId);
        dto.setPermission(this.permission);
        dto.setUser(this.user);
        dto.setDeleted(this.deleted);
        dto.setLastUpdate(this.lastUpdate);
        dto.setCreated(this.created);

        return dto;

    }

    /**
     * Gson writes the public fields under their Java names, not the XML element or column names.
     */
    @Override
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Reverse of toJson. Keys must use the field names, for example
     * {"teamId":"t1","permission":2}, and absent keys keep their initializers.
     */
    public static TeamMember valueOf(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, TeamMember.class);
    }

}
