/*
 * Holds one timesheet task and converts it between four forms: a Cursor row in and ContentValues
 * out for the local database, a TaskSyncDto in both directions for sync, JSON through Gson, and
 * XML through the Simple XML annotations. The billable, billed and paid flags are kept as ints and
 * stored as-is in the database. They become booleans only at the DTO boundary, where 1 means true.
 * No constructor sets the four child lists (tags, notes, breaks, expenses), and neither
 * getContentValues nor toDto writes them; they are filled only through their setters or by Gson.
 */
package com.quadedor.apps.timesheet.utils.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import lib.core.app.common.utils.date.TimeUtils;

import io.timesheet.sync.model.TaskSyncDto;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false, unknown XML elements are skipped while reading, and because every element
 * has required = false, a missing element leaves its field unset by the reader.
 */
@Root(name = "task", strict = false)
public class Task implements Data {

    /**
     * The same value is the taskId element in XML, the uuid column in the database and the id of
     * the DTO.
     */
    @Element(name = "taskId", required = false)
    public String id;
    @Element(name = "projectId", required = false)
    public String projectId;
    /**
     * Stored in the task_type column and sent to the DTO as typeId.
     */
    @Element(name = "type", required = false)
    public int type;
    @Element(name = "description", required = false)
    public String description;
    @Element(name = "location", required = false)
    public String location;
    @Element(name = "locationEnd", required = false)
    public String locationEnd;
    @Element(name = "startDate", required = false)
    public String startDate;
    @Element(name = "endDate", required = false)
    public String endDate;
    @Element(name = "phoneNumber", required = false)
    public String phoneNumber;
    @Element(name = "distance", required = false)
    public double distance;
    @Element(name = "feeling", required = false)
    public int feeling;
    /**
     * Billable, billed and paid hold 1 for true; toDto treats any other value, for example 2 or
     * -1, as false.
     */
    @Element(name = "billable", required = false)
    public int billable;
    @Element(name = "billed", required = false)
    public int billed;
    @Element(name = "paid", required = false)
    public int paid;
    @Element(name = "rateId", required = false)
    public String rateId;
    @Element(name = "user", required = false)
    public String user;
    /**
     * In the database this is read back by comparing an int column to 1, so it round-trips only as
     * 0 or 1.
     */
    @Element(name = "deleted", required = false)
    public boolean deleted;
    /**
     * Stored in the column named updated, not lastUpdate.
     */
    @Element(name = "lastUpdate", required = false)
    public long lastUpdate;
    @Element(name = "created", required = false)
    public long created;

    /**
     * These lists have no XML annotation, no database column and no DTO field here, so they stay
     * null unless set or read from JSON.
     */
    public List<Tag> tags;
    public List<Note> notes;
    public List<Break> breaks;
    public List<Expense> expenses;

    /**
     * Every String field starts empty and every number at zero, except billable, which starts at
     * 1, so a new task counts as billable. Gson builds objects through this no-argument
     * constructor, so keys missing from the JSON given to valueOf keep these defaults.
     */
    public Task() {
        this.id = "";
        this.projectId = "";
        this.type = 0;
        this.description = "";
        this.location = "";
        this.locationEnd = "";
        this.startDate = "";
        this.endDate = "";
        this.phoneNumber = "";
        this.distance = 0;
        this.feeling = 0;
        this.billable = 1;
        this.billed = 0;
        this.paid = 0;
        this.rateId = "";
        this.user = "";
        this.deleted = false;
        this.lastUpdate = 0;
        this.created = 0;
    }

    public Task(String id, String projectId, int type, String description,
                String location, String locationEnd, String startDate,
                String endDate, String phoneNumber, double distance, int feeling,
                int billable, int billed, int paid, String rateId,
                String user, boolean deleted, long lastUpdate, long created) {
        this.id = id;
        this.projectId = projectId;
        this.type = type;
        this.description = description;
        this.location = location;
        this.locationEnd = locationEnd;
        this.startDate = startDate;
        this.endDate = endDate;
        this.phoneNumber = phoneNumber;
        this.distance = distance;
        this.feeling = feeling;
        this.billable = billable;
        this.billed = billed;
        this.paid = paid;
        this.rateId = rateId;
        this.user = user;
        this.deleted = deleted;
        this.lastUpdate = lastUpdate;
        this.created = created;
    }

    /**
     * Takes every field except the owner and sync fields: user becomes empty, deleted false, and
     * both timestamps 0, as in the no-argument constructor.
     */
    public Task(String id, String projectId, int type, String description,
                String location, String locationEnd, String startDate,
                String endDate, String phoneNumber, double distance, int feeling,
                int billable, int billed, int paid, String rateId) {
        this.user = "";
        this.deleted = false;
        this.lastUpdate = 0;
        this.created = 0;
        this.id = id;
        this.projectId = projectId;
        this.type = type;
        this.description = description;
        this.location = location;
        this.locationEnd = locationEnd;
        this.startDate = startDate;
        this.endDate = endDate;
        this.phoneNumber = phoneNumber;
        this.distance = distance;
        this.feeling = feeling;
        this.billable = billable;
        this.billed = billed;
        this.paid = paid;
        this.rateId = rateId;
    }

    /**
     * Reads by fixed column position, not by name, so the query must return, in order: 1 id, 2
     * project, 3 description, 4 location, 5 end location, 6 start, 7 end, 8 paid, 9 feeling, 10
     * type, 11 phone, 12 distance, 13 billable, 14 billed, 15 rate, 16 user, 17 deleted, 18
     * updated, 19 created. Column 0 is not read, and moving any column shifts the fields that
     * follow it.
     */
    public Task(Cursor cursor) {
        this.id = cursor.getString(1);
        this.projectId = cursor.getString(2);
        this.type = cursor.getInt(10);
        this.description = cursor.getString(3);
        this.location = cursor.getString(4);
        this.locationEnd = cursor.getString(5);
        this.startDate = cursor.getString(6);
        this.endDate = cursor.getString(7);
        this.feeling = cursor.getInt(9);
        this.billable = cursor.getInt(13);
        this.billed = cursor.getInt(14);
        this.paid = cursor.getInt(8);
        this.phoneNumber = cursor.getString(11);
        this.distance = cursor.getDouble(12);
        this.rateId = cursor.getString(15);
        this.user = cursor.getString(16);
        // Only a stored 1 reads as deleted; 0 or 2 both give false.
        this.deleted = 1 == cursor.getInt(17);
        this.lastUpdate = cursor.getLong(18);
        this.created = cursor.getLong(19);
    }

    /**
     * Builds a new Gson on each call. Unlike the cursor and DTO paths, this can also fill tags,
     * notes, breaks and expenses when the JSON carries them.
     */
    public static Task valueOf(String jsonString) {
        return new Gson().fromJson(jsonString, Task.class);
    }

    public int getBillable() {
        return billable;
    }

    public int getBilled() {
        return billed;
    }

    public List<Break> getBreaks() {
        return breaks;
    }

    /**
     * Maps each scalar field to its column for an insert or update. The child lists are not
     * written here.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("uuid", this.id);
        values.put("task_project_id", this.projectId);
        values.put("task_type", this.type);
        values.put("task_description", this.description);
        values.put("task_location", this.location);
        values.put("task_end_location", this.locationEnd);
        // The two dates are the only fields changed on the way into the database: the column gets
        // whatever TimeUtils.parseDate returns for the string. The cursor constructor reads these
        // same columns back with getString.
        values.put("task_start_date_time", TimeUtils.parseDate(this.startDate));
        values.put("task_end_date_time", TimeUtils.parseDate(this.endDate));
        values.put("task_feeling", this.feeling);
        values.put("task_billable", this.billable);
        values.put("task_billed", this.billed);
        values.put("task_paid", this.paid);
        values.put("task_phone_number", this.phoneNumber);
        values.put("task_distance", this.distance);
        values.put("task_rate_id", this.rateId);
        values.put("user", this.user);
        // Put as a Boolean, while the cursor constructor reads the column with getInt and compares
        // it to 1.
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

    public double getDistance() {
        return distance;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<Expense> getExpenses() {
        return expenses;
    }

    public int getFeeling() {
        return feeling;
    }

    public String getId() {
        return id;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationEnd() {
        return locationEnd;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public int getPaid() {
        return paid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRateId() {
        return rateId;
    }

    public String getStartDate() {
        return startDate;
    }

    public List<Tag> getTags() {
        return tags;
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

    public void setBillable(int billable) {
        this.billable = billable;
    }

    public void setBilled(int billed) {
        this.billed = billed;
    }

    public void setBreaks(List<Break> breaks) {
        this.breaks = breaks;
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

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExpenses(List<Expense> expenses) {
        this.expenses = expenses;
    }

    public void setFeeling(int feeling) {
        this.feeling = feeling;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationEnd(String locationEnd) {
        this.locationEnd = locationEnd;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRateId(String rateId) {
        this.rateId = rateId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Turns each int flag into a boolean with == 1, so a task with billable 2 is sent as not
     * billable. Dates go out as the raw strings, without the parseDate step used for the database,
     * and the child lists are not copied.
     */
    public TaskSyncDto toDto() {
        TaskSyncDto dto = new TaskSyncDto();
        dto.setId(this.id);
        dto.setProjectId(this.projectId);
        dto.setTypeId(this.type);
        dto.setDescription(this.description);
        dto.setLocation(this.location);
        dto.setLocationEnd(this.locationEnd);
        dto.setStartDateTime(this.startDate);
        dto.setEndDateTime(this.endDate);
        dto.setFeeling(this.feeling);
        dto.setBillable(this.billable == 1);
        dto.setBilled(this.billed == 1);
        dto.setPaid(this.paid == 1);
        dto.setPhoneNumber(this.phoneNumber);
        dto.setDistance(this.distance);
        dto.setRateId(this.rateId);
        dto.setUser(this.user);
        dto.setDeleted(this.deleted);
        dto.setLastUpdate(this.lastUpdate);
        dto.setCreated(this.created);

        return dto;
    }

    /**
     * Reverses toDto: booleans become 1 or 0, so a billable of 2 sent through toDto comes back as
     * 0. Every scalar field is overwritten from the DTO, null strings included, and the child
     * lists stay null.
     */
    public Task(TaskSyncDto dto) {
        this.id = dto.getId();
        this.projectId = dto.getProjectId();
        this.type = dto.getTypeId();
        this.description = dto.getDescription();
        this.location = dto.getLocation();
        this.locationEnd = dto.getLocationEnd();
        this.startDate = dto.getStartDateTime();
        this.endDate = dto.getEndDateTime();
        this.feeling = dto.getFeeling();
        this.billable = dto.isBillable() ? 1 : 0;
        this.billed = dto.isBilled() ? 1 : 0;
        this.paid = dto.isPaid() ? 1 : 0;
        this.phoneNumber = dto.getPhoneNumber();
        this.distance = dto.getDistance();
        this.rateId = dto.getRateId();
        this.user = dto.getUser();
        this.deleted = dto.isDeleted();
        this.lastUpdate = dto.getLastUpdate();
        this.created = dto.getCreated();
    }

    /**
     * Gson writes every non-transient field, including the child lists; by default it leaves out
     * fields that are null, so unset lists do not appear.
     */
    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }
}
