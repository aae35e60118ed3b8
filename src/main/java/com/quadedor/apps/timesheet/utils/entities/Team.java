/*
 * Holds one team record and converts it between a Cursor row and ContentValues for the local
 * database, a TeamSyncDto in both directions for sync, JSON through Gson, and XML through the
 * Simple XML annotations. Unlike Task, it has no int flags and no date conversion. Only deleted
 * changes type, read from the cursor as an int and compared to 1.
 */
package com.quadedor.apps.timesheet.utils.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import io.timesheet.sync.model.TeamSyncDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false, unknown XML elements are skipped, and since no element is required, a
 * missing one leaves its field unset by the reader.
 */
@Root(name = "team", strict = false)
public class Team implements Data {

    /**
     * The same value is the teamId element in XML, the uuid column in the database and the id of
     * the DTO.
     */
    @Element(name = "teamId", required = false)
    public String id;
    @Element(name = "name", required = false)
    public String name;
    @Element(name = "description", required = false)
    public String description;
    @Element(name = "image", required = false)
    public String image;
    @Element(name = "color", required = false)
    public int color;
    @Element(name = "user", required = false)
    public String user;
    @Element(name = "deleted", required = false)
    public boolean deleted;
    /**
     * Stored in the column named updated.
     */
    @Element(name = "lastUpdate", required = false)
    public long lastUpdate;
    @Element(name = "created", required = false)
    public long created;

    /**
     * Strings start empty and numbers at zero, so no field is null. Gson's valueOf also builds
     * through this constructor, so JSON keys that are absent keep these values.
     */
    public Team() {
        this.id = "";
        this.name = "";
        this.description = "";
        this.image = "";
        this.color = 0;
        this.user = "";
        this.deleted = false;
        this.lastUpdate = 0;
        this.created = 0;
    }

    public Team(String id, String name, String description, String image, int color, String user, boolean deleted, long lastUpdate, long created) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.color = color;
        this.user = user;
        this.deleted = deleted;
        this.lastUpdate = lastUpdate;
        this.created = created;
    }

    /**
     * Sets only the descriptive fields; user becomes empty, deleted false, and both timestamps 0.
     */
    public Team(String id, String name, String description, String image, int color) {
        this.user = "";
        this.deleted = false;
        this.lastUpdate = 0;
        this.created = 0;
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.color = color;
    }

    /**
     * Reads by fixed position, so the query must return, in order: 1 id, 2 name, 3 description, 4
     * image, 5 color, 6 user, 7 deleted, 8 updated, 9 created. Column 0 is not read.
     */
    public Team(Cursor cursor) {
        this.id = cursor.getString(1);
        this.name = cursor.getString(2);
        this.description = cursor.getString(3);
        this.image = cursor.getString(4);
        this.color = cursor.getInt(5);
        this.user = cursor.getString(6);
        // Only a stored 1 reads as deleted; any other int gives false.
        this.deleted = 1 == cursor.getInt(7);
        this.lastUpdate = cursor.getLong(8);
        this.created = cursor.getLong(9);
    }

    public static Team valueOf(String jsonString) {
        return new Gson().fromJson(jsonString, Team.class);
    }

    public int getColor() {
        return color;
    }

    /**
     * Only the team's own fields carry the team_ prefix. The user, deleted, updated and created
     * columns use the same names as in Task's getContentValues.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("uuid", this.id);
        values.put("team_name", this.name);
        values.put("team_description", this.description);
        values.put("team_image", this.image);
        values.put("team_color", this.color);
        values.put("user", this.user);
        // Put as a Boolean, while the cursor constructor reads it back with getInt and compares it
        // to 1.
        values.put("deleted", this.deleted);
        values.put("updated", this.lastUpdate);
        values.put("created", this.created);
        return values;
    }

    public long getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getName() {
        return name;
    }

    public String getUser() {
        return user;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Copies every field unchanged, since Team has no int flags or dates to convert.
     */
    public TeamSyncDto toDto() {
        TeamSyncDto data = new TeamSyncDto();
        data.setId(this.id);
        data.setName(this.name);
        data.setDescription(this.description);
        data.setImage(this.image);
        data.setColor(this.color);
        data.setUser(this.user);
        data.setDeleted(this.deleted);
        data.setLastUpdate(this.lastUpdate);
        data.setCreated(this.created);

        return data;
    }

    /**
     * Every field is overwritten from the DTO, so a null string from the DTO replaces the
     * empty-string defaults.
     */
    public Team(TeamSyncDto dto) {
        this.id = dto.getId();
        this.name = dto.getName();
        this.description = dto.getDescription();
        this.image = dto.getImage();
        this.color = dto.getColor();
        this.user = dto.getUser();
        this.deleted = dto.isDeleted();
        this.lastUpdate = dto.getLastUpdate();
        this.created = dto.getCreated();
    }

    /**
     * A new Gson on each call writes every field. By default it leaves out fields that are null,
     * such as strings set to null from a DTO.
     */
    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }
}
