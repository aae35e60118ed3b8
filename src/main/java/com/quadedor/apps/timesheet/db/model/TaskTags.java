/*
 * Maps one row of timesheet_task_tags through ORMLite, pairing one task with one tag; both
 * references are required. The tag's name is not stored in this table. The JoinQuery annotation
 * reads tag_name by left-joining timesheet_tags, matching tt_tag_uuid to the tags' uuid.
 */
package com.quadedor.apps.timesheet.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quadedor.apps.timesheet.db.annotations.JoinQuery;
import com.quadedor.apps.timesheet.db.annotations.MimeType;
import com.quadedor.apps.timesheet.db.annotations.UriPaths;

/**
 * Object representation of the table task_tags
 */
@DatabaseTable(tableName = "timesheet_task_tags")
@UriPaths({"task_tags", "task_tags/*"})
@MimeType("vnd.timesheet.task_tag")
public class TaskTags extends Data {
    @DatabaseField(columnName = "tt_task_uuid", foreign = true, canBeNull = false)
    public Task taskId;
    @DatabaseField(columnName = "tt_tag_uuid", foreign = true, canBeNull = false)
    public Tag tagId;
    // With a left join, a link row whose tag is missing is still returned, but with no tag name.
    @JoinQuery(columnName = "tag_name",
            join = " LEFT JOIN timesheet_tags ON timesheet_task_tags.tt_tag_uuid = timesheet_tags.uuid")
    public String tagName;

    ////////////////////////////
    // Getter and Setter
    ////////////////////////////

    public Tag getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public Task getTaskId() {
        return taskId;
    }

    public void setTagId(Tag tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTaskId(Task taskId) {
        this.taskId = taskId;
    }
}
