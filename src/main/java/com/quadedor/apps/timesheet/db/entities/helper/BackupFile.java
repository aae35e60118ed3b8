/*
 * Root object of the XML backup, the "timesheet" element, mapped through Simple XML annotations,
 * with one list each for projects, tasks, breaks, expenses, notes, tags and task-tag links. Every
 * list element is optional, so a file that lacks a section still loads and leaves that list as its
 * initial empty list. The get...Values methods turn each list into ContentValues, one per entity
 * in list order. Most use the entity's own toValues, while projects and tags are mapped column by
 * column here.
 */
package com.quadedor.apps.timesheet.db.entities.helper;

import android.content.ContentValues;

import com.quadedor.apps.timesheet.db.entities.BreakEntity;
import com.quadedor.apps.timesheet.db.entities.ExpenseEntity;
import com.quadedor.apps.timesheet.db.entities.NoteEntity;
import com.quadedor.apps.timesheet.db.entities.ProjectEntity;
import com.quadedor.apps.timesheet.db.entities.TagEntity;
import com.quadedor.apps.timesheet.db.entities.TaskEntity;
import com.quadedor.apps.timesheet.db.entities.TaskTagEntity;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the reader skip XML elements and attributes that no field maps.
 */
@Root(name = "timesheet", strict = false)
public class BackupFile {

    /**
     * required = false on each list lets a backup without that element parse; the field then keeps
     * its initial empty list.
     */
    @ElementList(name = "projects", required = false)
    public List<ProjectEntity> projects = new ArrayList<ProjectEntity>();

    @ElementList(name = "tasks", required = false)
    public List<TaskEntity> tasks = new ArrayList<TaskEntity>();

    @ElementList(name = "breaks", required = false)
    public List<BreakEntity> breaks = new ArrayList<BreakEntity>();

    @ElementList(name = "expenses", required = false)
    public List<ExpenseEntity> expenses = new ArrayList<ExpenseEntity>();

    @ElementList(name = "notes", required = false)
    public List<NoteEntity> notes = new ArrayList<NoteEntity>();

    @ElementList(name = "tags", required = false)
    public List<TagEntity> tags = new ArrayList<TagEntity>();

    @ElementList(name = "taskTags", required = false)
    public List<TaskTagEntity> taskTags = new ArrayList<TaskTagEntity>();

    public BackupFile() {
    }

    /**
     * Stores the given lists as they are, replacing the empty defaults; a null argument makes the
     * matching get...Values method throw NullPointerException when it iterates.
     */
    public BackupFile(List<ProjectEntity> projects, List<TaskEntity> tasks,
                      List<BreakEntity> breaks, List<ExpenseEntity> expenses,
                      List<NoteEntity> notes, List<TagEntity> tags,
                      List<TaskTagEntity> taskTags) {
        super();
        this.projects = projects;
        this.tasks = tasks;
        this.breaks = breaks;
        this.expenses = expenses;
        this.notes = notes;
        this.tags = tags;
        this.taskTags = taskTags;
    }

    /**
     * One ContentValues per break, built by BreakEntity.toValues; an empty list gives an empty
     * result, e.g. three breaks give three rows.
     */
    public List<ContentValues> getBreakValues() {
        final List<ContentValues> resultList = new ArrayList<ContentValues>();
        for (BreakEntity importItem : breaks) {
            resultList.add(importItem.toValues());
        }
        return resultList;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in the next
     * getBreakValues call.
     */
    public List<BreakEntity> getBreaks() {
        return breaks;
    }

    public List<ContentValues> getExpenseValues() {
        final List<ContentValues> resultList = new ArrayList<ContentValues>();
        for (ExpenseEntity importItem : expenses) {
            resultList.add(importItem.toValues());
        }
        return resultList;
    }

    public List<ExpenseEntity> getExpenses() {
        return expenses;
    }

    public List<ContentValues> getNoteValues() {
        final List<ContentValues> resultList = new ArrayList<ContentValues>();
        for (NoteEntity importItem : notes) {
            resultList.add(importItem.toValues());
        }
        return resultList;
    }

    public List<NoteEntity> getNotes() {
        return notes;
    }

    /**
     * Unlike most converters, this builds each row here, copying fields into project_* columns
     * plus user, deleted and updated. A field added to ProjectEntity is left out of the result
     * until a put for it is added here.
     */
    public List<ContentValues> getProjectValues() {
        final List<ContentValues> resultList = new ArrayList<ContentValues>();
        for (ProjectEntity importItem : projects) {
            ContentValues values = new ContentValues();

            values.put("project_uuid", importItem.uuid);
            values.put("project_title", importItem.title);
            values.put("project_description",
                    importItem.description);
            values.put("project_employer",
                    importItem.employer);
            values.put("project_office", importItem.office);
            values.put("project_auto_tracking",
                    importItem.autoTracking);
            values.put("project_auto_network",
                    importItem.autoNetwork);
            values.put("project_status", importItem.status);
            values.put("project_salary", importItem.salary);
            values.put("user", importItem.user);
            values.put("deleted", importItem.deleted);
            values.put("updated", importItem.updated);

            resultList.add(values);
        }
        return resultList;
    }

    public List<ProjectEntity> getProjects() {
        return projects;
    }

    /**
     * Same hand mapping as getProjectValues, for tag_uuid, tag_name and tag_color plus user,
     * deleted and updated.
     */
    public List<ContentValues> getTagValues() {

        final List<ContentValues> resultList = new ArrayList<ContentValues>();

        for (TagEntity importItem : tags) {

            ContentValues values = new ContentValues();

            values.put("tag_uuid", importItem.uuid);
            values.put("tag_name", importItem.name);
            values.put("tag_color", importItem.color);
            values.put("user", importItem.user);
            values.put("deleted", importItem.deleted);
            values.put("updated", importItem.updated);

            resultList.add(values);
        }

        return resultList;
    }

    public List<TagEntity> getTags() {

        return tags;
    }

    public List<ContentValues> getTaskTagValues() {

        final List<ContentValues> resultList = new ArrayList<ContentValues>();
        for (TaskTagEntity importItem : taskTags) {
            resultList.add(importItem.toValues());
        }
        return resultList;
    }

    public List<TaskTagEntity> getTaskTags() {
        return taskTags;
    }

    public List<ContentValues> getTaskValues() {
        final List<ContentValues> resultList = new ArrayList<ContentValues>();
        for (TaskEntity importItem : tasks) {
            resultList.add(importItem.toValues());
        }
        return resultList;
    }

    public List<TaskEntity> getTasks() {
        return tasks;
    }

    /**
     * Replaces the list wholesale; passing null makes a later getBreakValues throw.
     */
    public void setBreaks(List<BreakEntity> breaks) {
        this.breaks = breaks;
    }

    public void setExpenses(List<ExpenseEntity> expenses) {
        this.expenses = expenses;
    }

    public void setNotes(List<NoteEntity> notes) {
        this.notes = notes;
    }

    public void setProjects(List<ProjectEntity> projects) {
        this.projects = projects;
    }

    public void setTags(List<TagEntity> tags) {
        this.tags = tags;
    }

    public void setTaskTags(List<TaskTagEntity> taskTags) {
        this.taskTags = taskTags;
    }

    public void setTasks(List<TaskEntity> tasks) {
        this.tasks = tasks;
    }
}
