package io.timesheet.sync.model

import com.squareup.moshi.Json as g_2

/**
 * All fields default to null, so a missing value stays null rather than zero or empty; status is
 * an Int here, unlike TimerSyncDto's String status.
 */
data class ToDoSyncDto(
    @g_2(name = "id") val id: String? = null,
    @g_2(name = "user") val user: String? = null,
    @g_2(name = "deleted") val deleted: Boolean? = null,
    @g_2(name = "lastUpdate") val lastUpdate: Long? = null,
    @g_2(name = "created") val created: Long? = null,
    @g_2(name = "projectId") val projectId: String? = null,
    @g_2(name = "name") val name: String? = null,
    @g_2(name = "description") val description: String? = null,
    @g_2(name = "status") val status: Int? = null,
    @g_2(name = "dueDate") val dueDate: String? = null,
    @g_2(name = "assignedUsers") val assignedUsers: String? = null,
    @g_2(name = "estimatedHours") val estimatedHours: Int? = null,
    @g_2(name = "estimatedMinutes") val estimatedMinutes: Int? = null
)
