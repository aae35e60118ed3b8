/*
 * Holds one timer record, linking a status string to a task and a pause by their ids, and converts
 * it between a cursor row, ContentValues, the TimerSyncDto sync model and Gson JSON, with Simple
 * XML annotations for XML reads. The cursor constructor reads the same nine fields that
 * getContentValues writes, so both must follow the table's column order. The four- and
 * eight-argument constructors fill only part of the record and leave the rest at the defaults
 * declared on the fields.
 */
package com.quadedor.apps.timesheet.utils.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import io.timesheet.sync.model.TimerSyncDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "timer", strict = false)
public class Timer implements Data {

    /**
     * No element is required here, so a timer element with none of its children still reads and
     * keeps every default.
     */
    @Element(name = "timerId", required = false)
    private String id = "";

    @Element(name = "status", required = false)
    private String status = "";

    @Element(name = "taskId", required = false)
    private String taskId = "";

    @Element(name = "pauseId", required = false)
    private String pauseId = "";

    @Element(name = "user", required = false)
    private String user = "";

    @Element(name = "deleted", required = false)
    private boolean deleted = false;

    @Element(name = "lastUpdate", required = false)
    private long lastUpdate = 0;

    @Element(name = "created", required = false)
    private long created = 0;

    /**
     * Of the constructors only the cursor one sets it; otherwise it changes through setDirty, Gson
     * or Simple XML.
     */
    @Element(name = "dirty", required = false)
    private boolean dirty = false;

    public static Timer valueOf(String json) {
        return new Gson().fromJson(json, Timer.class);
    }

    public Timer() {}

    /**
     * Reads fixed indices 1 to 9 and skips 0; only a stored 1 makes deleted or dirty true.
     */
    public Timer(Cursor cursor) {
        id = cursor.getString(1);
        status = cursor.getString(2);
        taskId = cursor.getString(3);
        pauseId = cursor.getString(4);
        user = cursor.getString(5);
        deleted = 1 == cursor.getInt(6);
        lastUpdate = cursor.getLong(7);
        created = cursor.getLong(8);
        dirty = 1 == cursor.getInt(9);
    }

    /**
     * Copies eight fields and leaves dirty false, so a row written from it right away is stored as
     * not dirty.
     */
    public Timer(TimerSyncDto timer) {
        this.id = timer.getId();
        this.status = timer.getStatus();
        this.taskId = timer.getTaskId();
        this.pauseId = timer.getPauseId();
        this.user = timer.getUser();
        this.deleted = timer.isDeleted();
        this.lastUpdate = timer.getLastUpdate();
        this.created = timer.getCreated();
    }

    /**
     * Sets only id, status, task and pause; user stays empty, deleted false, and both timestamps
     * 0, so getContentValues would write 0 to updated and created.
     */
    public Timer(String timerId, String status, String taskId, String timerPauseId) {
        this.id = timerId;
        this.status = status;
        this.taskId = taskId;
        this.pauseId = timerPauseId;
    }

    /**
     * The four-argument form plus owner, deletion and timestamps; dirty still stays false.
     */
    public Timer(String timerId,
                 String status,
                 String taskId,
                 String timerPauseId,
                 String user,
                 boolean deleted,
                 long lastUpdate,
                 long created) {
        this.id = timerId;
        this.status = status;
        this.taskId = taskId;
        this.pauseId = timerPauseId;
        this.user = user;
        this.deleted = deleted;
        this.lastUpdate = lastUpdate;
        this.created = created;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        // Keys must match the table's columns: id goes to uuid and lastUpdate to updated.
        values.put("uuid", this.getId());
        values.put("timer_status", this.getStatus());
        values.put("timer_task_id", this.getTaskId());
        values.put("timer_pause_id", this.getPauseId());
        values.put("user", this.getUser());
        values.put("deleted", this.isDeleted());
        values.put("updated", this.getLastUpdate());
        values.put("created", this.getCreated());
        values.put("dirty", this.isDirty());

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

    public String getPauseId() {
        return pauseId;
    }

    public String getStatus() {
        return status;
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

    public boolean isDirty() {
        return dirty;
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

    public void setPauseId(String pauseId) {
        this.pauseId = pauseId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Copies the same eight fields the DTO constructor reads, so a DTO round trip keeps everything
     * but dirty.
     */
    public TimerSyncDto toDto() {
        TimerSyncDto timerSyncDto = new TimerSyncDto();
        timerSyncDto.setId(id);
        timerSyncDto.setStatus(status);
        timerSyncDto.setTaskId(taskId);
        timerSyncDto.setPauseId(pauseId);
        timerSyncDto.setUser(user);
        timerSyncDto.setDeleted(deleted);
        timerSyncDto.setLastUpdate(lastUpdate);
        timerSyncDto.setCreated(created);
        return timerSyncDto;
    }

    @Override
    public String toJson() {
        // Keys follow Java field names, so JSON uses id where XML uses timerId.
        return new Gson().toJson(this);
    }
}
