package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * Sync representation of a pause; every field is optional.
 */
data class PauseSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "running") val running: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "taskId") val taskId: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "startDateTime") val startDateTime: String? = null,
    @Json(name = "endDateTime") val endDateTime: String? = null,
)
