package io.timesheet.sync.model

import com.squareup.moshi.Json as g_2

/**
 * Each of the 14 entity kinds has three fields: a Long state, an Int count and a list of its sync
 * DTOs. For example, timers use timerState, timerCount and timers. Only syncState and deviceId
 * stand alone. Every field is nullable and defaults to null, so SyncData() with no arguments is
 * valid and any subset may be set. Readers must treat null as absent, which is not the same as a
 * count of 0 or an empty list. Because this is a data class, equals and hashCode compare all 44
 * properties, with lists compared element by element.
 */
data class SyncData(
    @g_2(name = "syncState" ) val syncState              : Long?               = null,
    @g_2(name = "deviceId"  ) val deviceId               : String?             = null,
    @g_2(name = "projectState"  ) val projectState               : Long?               = null,
    @g_2(name = "todoState"  ) val todoState               : Long?               = null,
    @g_2(name = "taskState"  ) val taskState               : Long?               = null,
    @g_2(name = "pauseState"  ) val pauseState               : Long?               = null,
    @g_2(name = "expenseState"  ) val expenseState               : Long?               = null,
    @g_2(name = "noteState"  ) val noteState     : Long?               = null,
    @g_2(name = "tagState"  ) val tagState     : Long?               = null,
    @g_2(name = "taskTagState"  ) val taskTagState     : Long?               = null,
    @g_2(name = "rateState"  ) val rateState     : Long?               = null,
    @g_2(name = "teamState"  ) val teamState     : Long?               = null,
    @g_2(name = "teamMemberState"  ) val teamMemberState     : Long?               = null,
    @g_2(name = "projectMemberState"  ) val projectMemberState     : Long?               = null,
    @g_2(name = "automationState"  ) val automationState     : Long?               = null,
    @g_2(name = "timerState"  ) val timerState     : Long?               = null,
    @g_2(name = "projectCount"  ) val projectCount: Int? = null,
    @g_2(name = "todoCount"  ) val todoCount     : Int?               = null,
    @g_2(name = "taskCount"  ) val taskCount     : Int?               = null,
    @g_2(name = "pauseCount"  ) val pauseCount     : Int?               = null,
    @g_2(name = "expenseCount"  ) val expenseCount     : Int?               = null,
    @g_2(name = "noteCount") val noteCount     : Int?               = null,
    @g_2(name = "tagCount") val tagCount     : Int?               = null,
    @g_2(name = "taskTagCount") val taskTagCount     : Int?               = null,
    @g_2(name = "rateCount") val rateCount     : Int?               = null,
    @g_2(name = "teamCount") val teamCount     : Int?               = null,
    @g_2(name = "teamMemberCount") val teamMemberCount     : Int?               = null,
    @g_2(name = "projectMemberCount") val projectMemberCount     : Int?               = null,
    @g_2(name = "automationCount") val automationCount     : Int?               = null,
    @g_2(name = "timerCount") val timerCount     : Int?               = null,
    @g_2(name = "projects"  ) val projects       : List<ProjectSyncDto>?     = null,
    @g_2(name = "todos"    ) val todos      : List<ToDoSyncDto>?      = null,
    @g_2(name = "tasks"    ) val tasks      : List<TaskSyncDto>?      = null,
    @g_2(name = "pauses"    ) val pauses    : List<PauseSyncDto>?    = null,
    @g_2(name = "expenses"    ) val expenses    : List<ExpenseSyncDto>?    = null,
    @g_2(name = "notes") val notes    : List<NoteSyncDto>?    = null,
    @g_2(name = "tags") val tags    : List<TagSyncDto>?    = null,
    @g_2(name = "taskTags") val taskTags    : List<TaskTagSyncDto>?    = null,
    @g_2(name = "rates") val rates    : List<RateSyncDto>?    = null,
    @g_2(name = "teams") val teams    : List<TeamSyncDto>?    = null,
    @g_2(name = "teamMembers") val teamMembers    : List<TeamMemberSyncDto>?    = null,
    @g_2(name = "projectMembers") val projectMembers    : List<ProjectMemberSyncDto>?    = null,
    @g_2(name = "automations") val automations    : List<AutomationSyncDto>?    = null,
    @g_2(name = "timers") val timers    : List<TimerSyncDto>?    = null

)
