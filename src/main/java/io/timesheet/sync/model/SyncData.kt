/*
 * Holds one JSON payload shape for sync, mapped by Moshi, with an overall syncState and a deviceId
 * next to fourteen kinds of record. Each kind gets three matching fields: a Long state, an Int
 * count and a list of that kind's sync DTOs. Adding a kind therefore means adding all three, each
 * with its own JSON name. The class has no logic of its own. Nothing here checks that a count
 * matches the size of its list, or that a state goes with its list.
 */
package io.timesheet.sync.model

import com.squareup.moshi.Json

data class SyncData(
    @Json(name = "syncState" ) val syncState              : Long?               = null,
    @Json(name = "deviceId"  ) val deviceId               : String?             = null,
    @Json(name = "projectState"  ) val projectState               : Long?               = null,
    @Json(name = "todoState"  ) val todoState               : Long?               = null,
    @Json(name = "taskState"  ) val taskState               : Long?               = null,
    @Json(name = "pauseState"  ) val pauseState               : Long?               = null,
    @Json(name = "expenseState"  ) val expenseState               : Long?               = null,
    @Json(name = "noteState"  ) val noteState     : Long?               = null,
    @Json(name = "tagState"  ) val tagState     : Long?               = null,
    @Json(name = "taskTagState"  ) val taskTagState     : Long?               = null,
    @Json(name = "rateState"  ) val rateState     : Long?               = null,
    @Json(name = "teamState"  ) val teamState     : Long?               = null,
    @Json(name = "teamMemberState"  ) val teamMemberState     : Long?               = null,
    @Json(name = "projectMemberState"  ) val projectMemberState     : Long?               = null,
    @Json(name = "automationState"  ) val automationState     : Long?               = null,
    @Json(name = "timerState"  ) val timerState     : Long?               = null,
    @Json(name = "projectCount"  ) val projectCount: Int? = null,
    @Json(name = "todoCount"  ) val todoCount     : Int?               = null,
    @Json(name = "taskCount"  ) val taskCount     : Int?               = null,
    @Json(name = "pauseCount"  ) val pauseCount     : Int?               = null,
    @Json(name = "expenseCount"  ) val expenseCount     : Int?               = null,
    @Json(name = "noteCount") val noteCount     : Int?               = null,
    @Json(name = "tagCount") val tagCount     : Int?               = null,
    @Json(name = "taskTagCount") val taskTagCount     : Int?               = null,
    @Json(name = "rateCount") val rateCount     : Int?               = null,
    @Json(name = "teamCount") val teamCount     : Int?               = null,
    @Json(name = "teamMemberCount") val teamMemberCount     : Int?               = null,
    @Json(name = "projectMemberCount") val projectMemberCount     : Int?               = null,
    @Json(name = "automationCount") val automationCount     : Int?               = null,
    @Json(name = "timerCount") val timerCount     : Int?               = null,
    @Json(name = "projects"  ) val projects       : List<ProjectSyncDto>?     = null,
    @Json(name = "todos"    ) val todos      : List<ToDoSyncDto>?      = null,
    @Json(name = "tasks"    ) val tasks      : List<TaskSyncDto>?      = null,
    @Json(name = "pauses"    ) val pauses    : List<PauseSyncDto>?    = null,
    @Json(name = "expenses"    ) val expenses    : List<ExpenseSyncDto>?    = null,
    @Json(name = "notes") val notes    : List<NoteSyncDto>?    = null,
    @Json(name = "tags") val tags    : List<TagSyncDto>?    = null,
    @Json(name = "taskTags") val taskTags    : List<TaskTagSyncDto>?    = null,
    @Json(name = "rates") val rates    : List<RateSyncDto>?    = null,
    @Json(name = "teams") val teams    : List<TeamSyncDto>?    = null,
    @Json(name = "teamMembers") val teamMembers    : List<TeamMemberSyncDto>?    = null,
    @Json(name = "projectMembers") val projectMembers    : List<ProjectMemberSyncDto>?    = null,
    @Json(name = "automations") val automations    : List<AutomationSyncDto>?    = null,
    @Json(name = "timers") val timers    : List<TimerSyncDto>?    = null

)
