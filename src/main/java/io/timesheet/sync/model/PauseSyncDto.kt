package io.timesheet.sync.model

import com.squareup.moshi.Json as FieldName

/**
 * Sync representation of a pause; every field is optional.
 */
data class PauseSyncDto(
    @FieldName(name = "id") val id: String? = null,
    @FieldName(name = "user") val user: String? = null,
    @FieldName(name = "deleted") val deleted: Boolean? = null,
    @FieldName(name = "running") val running: Boolean? = null,
    @FieldName(name = "lastUpdate") val lastUpdate: Long? = null,
    @FieldName(name = "created") val created: Long? = null,
    @FieldName(name = "taskId") val taskId: String? = null,
    @FieldName(name = "description") val description: String? = null,
    @FieldName(name = "startDateTime") val startDateTime: String? = null,
    @FieldName(name = "endDateTime") val endDateTime: String? = null,
)
