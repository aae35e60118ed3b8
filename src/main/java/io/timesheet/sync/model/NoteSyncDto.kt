package io.timesheet.sync.model

import com.squareup.moshi.Json as FieldName

/**
 * Sync representation of a note; every field is optional.
 */
data class NoteSyncDto(
    @FieldName(name = "id") val id: String? = null,
    @FieldName(name = "user") val user: String? = null,
    @FieldName(name = "deleted") val deleted: Boolean? = null,
    @FieldName(name = "lastUpdate") val lastUpdate: Long? = null,
    @FieldName(name = "created") val created: Long? = null,
    @FieldName(name = "taskId") val taskId: String? = null,
    @FieldName(name = "text") val text: String? = null,
    @FieldName(name = "dateTime") val dateTime: String? = null,
    @FieldName(name = "uri") val uri: String? = null,
    @FieldName(name = "driveId") val driveId: String? = null,
)
