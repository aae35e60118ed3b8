/*
 * Holds one to-do record exchanged during sync, with Moshi mapping each property to the JSON key
 * of the same name.
 */
package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * All fields are nullable and default to null, so partial payloads decode. Status is an Int here,
 * unlike the String status on timers, and assignedUsers comes as one string.
 */
data class ToDoSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "projectId") val projectId: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "status") val status: Int? = null,
    @Json(name = "dueDate") val dueDate: String? = null,
    @Json(name = "assignedUsers") val assignedUsers: String? = null,
    @Json(name = "estimatedHours") val estimatedHours: Int? = null,
    @Json(name = "estimatedMinutes") val estimatedMinutes: Int? = null
)
