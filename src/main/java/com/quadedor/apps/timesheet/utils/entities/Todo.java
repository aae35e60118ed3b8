package com.quadedor.apps.timesheet.utils.entities;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import io.timesheet.sync.model.ToDoSyncDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "todo", strict = false)
public class Todo implements Data {

    @Element(name = "todoId", required = false)
    private String  id = "";

    @Element(name = "projectId", required = false)
    private String  projectId = "";

    @Element(name = "name", required = false)
    private String  name = "";

    @Element(name = "description", required = false)
    private String  description = "";

    @Element(name = "dueDate", required = false)
    private String dueDate = "";

    /**
     * One string, stored and synced as is; this class does not split it.
     */
    @Element(name = "assignedUsers", required = false)
    private String assignedUsers = "";

    @Element(name = "user", required = false)
    private String  user = "";

    @Element(name = "deleted", required = false)
    private boolean deleted = false;

    @Element(name = "lastUpdate", required = false)
    private long    lastUpdate = 0;

    @Element(name = "created", required = false)
    private long    created = 0;

    @Element(name = "dirty", required = false)
    private boolean dirty = false;

    /**
     * No initializer, so an absent element or JSON key leaves 0; values are stored as given, with
     * no range check.
     */
    @Element(name = "estimatedHours", required = false)
    private int estimatedHours;

    @Element(name = "estimatedMinutes", required = false)
    private int estimatedMinutes;

    public static Todo valueOf(String json) {
        return new Gson().fromJson(json, Todo.class);
    }

    public Todo() {}

    /**
     * Columns are read by fixed index, and indices 0 and 5 are not read, so any change to the
     * table's column order must be matched here. Only a stored 1 counts as true for deleted and
     * dirty.
     */
    public Todo(Cursor cursor) {
        id = cursor.getString(1);
        projectId = cursor.getString(2);
        name = cursor.getString(3);
        description = cursor.getString(4);
        dueDate = cursor.getString(6);
        assignedUsers = cursor.getString(7);
        // Hours and minutes come from two columns and stay separate, so a stored 2 and 30 give
        // hours 2 and minutes 30.
        estimatedHours = cursor.getInt(8);
        estimatedMinutes = cursor.getInt(9);
        user = cursor.getString(10);
        deleted = 1 == cursor.getInt(11);
        lastUpdate = cursor.getLong(12);
        created = cursor.getLong(13);
        dirty = 1 == cursor.getInt(14);
    }

    /**
     * Copies twelve fields and leaves dirty false, so a row written from it right away is stored
     * as not dirty.
     */
    public Todo(ToDoSyncDto todo) {
        this.id = todo.getId();
        this.projectId = todo.getProjectId();
        this.name = todo.getName();
        this.description = todo.getDescription();
        this.dueDate = todo.getDueDate();
        this.assignedUsers = todo.getAssignedUsers();
        this.estimatedHours = todo.getEstimatedHours();
        this.estimatedMinutes = todo.getEstimatedMinutes();
        this.user = todo.getUser();
        this.deleted = todo.isDeleted();
        this.lastUpdate = todo.getLastUpdate();
        this.created = todo.getCreated();
    }

    /**
     * Sets every field except dirty, which stays false; the two estimate ints come before user,
     * deleted and the timestamps in the argument order.
     */
    public Todo(String todoId,
                String todoProjectId,
                String todoName,
                String todoDescription,
                String todoDueDate,
                String todoAssignedUsers,
                int todoEstimatedHours,
                int todoEstimatedMinutes,
                String user, boolean deleted,
                long lastUpdate, long created) {
        this.id = todoId;
        this.projectId = todoProjectId;
        this.name = todoName;
        this.description = todoDescription;
        this.dueDate = todoDueDate;
        this.assignedUsers = todoAssignedUsers;
        this.estimatedHours = todoEstimatedHours;
        this.estimatedMinutes = todoEstimatedMinutes;
        this.user = user;
        this.deleted = deleted;
        this.lastUpdate = lastUpdate;
        this.created = created;
    }

    public String getAssignedUsers() {
        return assignedUsers;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("uuid", this.getId());
        values.put("todo_project_id", this.getProjectId());
        values.put("todo_name", this.getName());
        values.put("todo_description", this.getDescription());
        values.put("todo_duedate", this.getDueDate());
        values.put("todo_assignedUsers", this.getAssignedUsers());
        // An estimate of 1 hour 45 minutes is stored as 1 and 45 in two columns, not as a single
        // total.
        values.put("todo_estimatedHours", this.getEstimatedHours());
        values.put("todo_estimatedMinutes", this.getEstimatedMinutes());
        values.put("user", this.getUser());
        // The cursor constructor reads these boolean columns back as true only when the stored
        // value is 1.
        values.put("deleted", this.isDeleted());
        values.put("updated", this.getLastUpdate());
        values.put("created", this.getCreated());
        values.put("dirty", this.isDirty());

        return values;
    }

    public long getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getDueDate() {
        return dueDate;
    }

    public int getEstimatedHours() {
        return estimatedHours;
    }

    public int getEstimatedMinutes() {
        return estimatedMinutes;
    }

    @Override
    public String getId() {
        return id;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getName() {
        return name;
    }

    public String getProjectId() {
        return projectId;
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

    public void setAssignedUsers(String assignedUsers) {
        this.assignedUsers = assignedUsers;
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

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setDueDate(String duedate) {
        this.dueDate = duedate;
    }

    public void setEstimatedHours(int estimatedHours) {
        this.estimatedHours = estimatedHours;
    }

    public void setEstimatedMinutes(int estimatedMinutes) {
        this.estimatedMinutes = estimatedMinutes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Creates a new DTO on each call, holding the same twelve fields the DTO constructor reads
     * back.
     */
    public ToDoSyncDto toDto() {
        ToDoSyncDto todoSyncDto = new ToDoSyncDto();
        todoSyncDto.setId(id);
        todoSyncDto.setProjectId(projectId);
        todoSyncDto.setName(name);
        todoSyncDto.setDescription(description);
        todoSyncDto.setDueDate(dueDate);
        todoSyncDto.setAssignedUsers(assignedUsers);
        todoSyncDto.setEstimatedHours(estimatedHours);
        todoSyncDto.setEstimatedMinutes(estimatedMinutes);
        todoSyncDto.setUser(user);
        todoSyncDto.setDeleted(deleted);
        todoSyncDto.setLastUpdate(lastUpdate);
        todoSyncDto.setCreated(created);
        return todoSyncDto;
    }

    @Override
    public String toJson() {
        // Writes all fields by Java name, dirty included, so JSON carries dirty although the DTO
        // does not.
        return new Gson().toJson(this);
    }
}
