package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * Sync representation of a note; every field is optional.
 */
data class NoteSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "taskId") val taskId: String? = null,
    @Json(name = "text") val text: String? = null,
    @Json(name = "dateTime") val dateTime: String? = null,
    @Json(name = "uri") val uri: String? = null,
    @Json(name = "driveId") val driveId: String? = null,
)
