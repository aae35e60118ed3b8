/*
 * Serves as the root object of an XML backup, mapped by Jackson to a timesheet element. Each
 * entity list sits inside a plural wrapper element that holds one singular child element per
 * record. Jackson fills the properties through the private no-argument constructor when it reads a
 * file. The public constructor is used when writing, and it fills every list.
 */
package com.quadedor.apps.timesheet.data.dtos

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.quadedor.apps.timesheet.data.entities.Automation
import com.quadedor.apps.timesheet.data.entities.Expense
import com.quadedor.apps.timesheet.data.entities.Note
import com.quadedor.apps.timesheet.data.entities.Pause
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.Rate
import com.quadedor.apps.timesheet.data.entities.Tag
import com.quadedor.apps.timesheet.data.entities.Task
import com.quadedor.apps.timesheet.data.entities.TaskTag
import com.quadedor.apps.timesheet.data.entities.Team
import com.quadedor.apps.timesheet.data.entities.Todo

/**
 * The localName values form the file format, so renaming one stops existing backups from loading
 * into that property.
 */
@JacksonXmlRootElement(localName = "timesheet")
class BackupFile private constructor() {

    @JacksonXmlElementWrapper(localName = "teams")
    @JacksonXmlProperty(localName = "team")
    var teams: List<Team>? = null

    @JacksonXmlElementWrapper(localName = "projects")
    @JacksonXmlProperty(localName = "project")
    var projects: List<Project>? = null

    @JacksonXmlElementWrapper(localName = "todos")
    @JacksonXmlProperty(localName = "todo")
    var todos: List<Todo>? = null

    @JacksonXmlElementWrapper(localName = "tasks")
    @JacksonXmlProperty(localName = "task")
    var tasks: List<Task>? = null

    /**
     * Pause records use the breaks and break element names, so those names, not the class name,
     * must stay fixed.
     */
    @JacksonXmlElementWrapper(localName = "breaks")
    @JacksonXmlProperty(localName = "break")
    var breaks: List<Pause>? = null

    @JacksonXmlElementWrapper(localName = "expenses")
    @JacksonXmlProperty(localName = "expense")
    var expenses: List<Expense>? = null

    @JacksonXmlElementWrapper(localName = "notes")
    @JacksonXmlProperty(localName = "note")
    var notes: List<Note>? = null

    @JacksonXmlElementWrapper(localName = "tags")
    @JacksonXmlProperty(localName = "tag")
    var tags: List<Tag>? = null

    @JacksonXmlElementWrapper(localName = "taskTags")
    @JacksonXmlProperty(localName = "taskTag")
    var taskTags: List<TaskTag>? = null

    @JacksonXmlElementWrapper(localName = "rates")
    @JacksonXmlProperty(localName = "rate")
    var rates: List<Rate>? = null

    @JacksonXmlElementWrapper(localName = "automations")
    @JacksonXmlProperty(localName = "automation")
    var automations: List<Automation>? = null

    /**
     * Every argument is non-null, so a backup written through this constructor has each section
     * present, even if it is empty.
     */
    constructor(
        teams: List<Team>,
        projects: List<Project>,
        todos: List<Todo>,
        tasks: List<Task>,
        breaks: List<Pause>,
        expenses: List<Expense>,
        notes: List<Note>,
        tags: List<Tag>,
        taskTags: List<TaskTag>,
        rates: List<Rate>,
        automations: List<Automation>
    ) : this() {
        this.teams = teams
        this.projects = projects
        this.todos = todos
        this.tasks = tasks
        this.breaks = breaks
        this.expenses = expenses
        this.notes = notes
        this.tags = tags
        this.taskTags = taskTags
        this.rates = rates
        this.automations = automations
    }

}
