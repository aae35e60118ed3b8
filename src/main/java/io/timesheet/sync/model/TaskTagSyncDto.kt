package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * Sync representation of a task's tag link (SyncData.taskTags); every field is optional.
 */
data class TaskTagSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "taskId") val taskId: String? = null,
    @Json(name = "tagId") val tagId: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null
)
