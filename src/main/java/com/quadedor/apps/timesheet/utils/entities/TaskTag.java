/*
 * Links one task to one tag by their ids and carries a user, a deletion flag and two timestamps.
 * It converts between Simple XML, a Cursor row, the sync TaskTagSyncDto, ContentValues for the
 * database, and Gson JSON. Unlike the other entities, getContentValues supplies a generated uuid
 * when id has no text. That uuid is not stored back into id, so a later toDto or toJson still
 * carries the old id.
 */
package com.quadedor.apps.timesheet.utils.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import app.common.core.base.utils.text.StringUtils;

import io.timesheet.sync.model.TaskTagSyncDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false ignores unknown XML elements, and each optional element falls back to its field
 * initializer.
 */
@Root(name = "taskTag", strict = false)
public class TaskTag implements Data{

    @Element(name = "id", required = false)
    public String id = "";

    @Element(name = "taskId", required = false)
    public String taskId = "";

    @Element(name = "tagId", required = false)
    public String tagId = "";

    @Element(name = "user", required = false)
    public String user = "";

    @Element(name = "deleted", required = false)
    public boolean deleted = false;

    @Element(name = "lastUpdate", required = false)
    public long lastUpdate = 0;

    @Element(name = "created", required = false)
    public long created = 0;

    public TaskTag(){

    }

    /**
     * Sets only the link ids; user, deleted, lastUpdate and created keep their initial values.
     */
    public TaskTag(String id, String taskId, String tagId) {
        this.id = id;
        this.taskId = taskId;
        this.tagId = tagId;
    }

    public TaskTag(String id, String taskId, String tagId, String user, boolean deleted, long lastUpdate, long created) {
        this.id = id;
        this.taskId = taskId;
        this.tagId = tagId;
        this.user = user;
        this.deleted = deleted;
        this.lastUpdate = lastUpdate;
        this.created = created;
    }

    /**
     * Reads by fixed index, so the query must return: 1 id, 2 taskId, 3 tagId, 4 user, 5 deleted,
     * 6 lastUpdate, 7 created. Index 0 is not read.
     */
    public TaskTag(Cursor cursor){
        this.id = cursor.getString(1);
        this.taskId = cursor.getString(2);
        this.tagId = cursor.getString(3);
        this.user = cursor.getString(4);
        // Only a stored 1 gives true; any other integer gives false.
        this.deleted = (1 == cursor.getInt(5));
        this.lastUpdate = cursor.getLong(6);
        this.created = cursor.getLong(7);
    }

    public TaskTag(TaskTagSyncDto taskTagSyncDto){
        this.id = taskTagSyncDto.getId();
        this.taskId = taskTagSyncDto.getTaskId();
        this.tagId = taskTagSyncDto.getTagId();
        this.user = taskTagSyncDto.getUser();
        this.deleted = taskTagSyncDto.isDeleted();
        this.lastUpdate = taskTagSyncDto.getLastUpdate();
        this.created = taskTagSyncDto.getCreated();
    }

    /**
     * The column layout must match the order the Cursor constructor reads. The uuid chosen here
     * exists only in the returned ContentValues, so a caller that needs the new key must read it
     * from there.
     */
    @Override
    public ContentValues getContentValues(){

        ContentValues contentValues = new ContentValues();
        // Generate a new uuid when this tag link has none yet
        contentValues.put("uuid", (StringUtils.hasText(this.id)) ? this.id : StringUtils.generateUuid());
        // Task and tag ids are written as given; nothing here checks that either has text.
        contentValues.put("tt_task_uuid", this.taskId);
        contentValues.put("tt_tag_uuid", this.tagId);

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

    public String getTagId() {
        return tagId;
    }

    public String getTaskId() {
        return taskId;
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

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * The id is copied as it stands, so an object whose id was only filled in by getContentValues
     * still sends its original value.
     */
    public TaskTagSyncDto toDto() {
        TaskTagSyncDto dto = new TaskTagSyncDto();
        dto.setId(this.id);
        dto.setTaskId(this.taskId);
        dto.setTagId(this.tagId);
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
     * Reverse of toJson. A JSON object such as {"taskId":"t1","tagId":"g1"} yields a link whose id
     * keeps its initial value.
     */
    public static TaskTag valueOf(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, TaskTag.class);
    }

}
