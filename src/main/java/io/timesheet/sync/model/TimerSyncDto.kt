/*
 * Holds one timer record exchanged during sync, each property read from the JSON key of the same
 * name.
 */
package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * Every property defaults to null, so a payload that lacks any key still decodes.
 */
data class TimerSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "taskId") val taskId: String? = null,
    @Json(name = "pauseId") val pauseId: String? = null
)
