package io.timesheet.sync.model

import com.squareup.moshi.Json as FieldName

/**
 * Sync representation of an expense; every field is optional.
 */
data class ExpenseSyncDto(
    @FieldName(name = "id") val id: String? = null,
    @FieldName(name = "user") val user: String? = null,
    @FieldName(name = "deleted") val deleted: Boolean? = null,
    @FieldName(name = "lastUpdate") val lastUpdate: Long? = null,
    @FieldName(name = "created") val created: Long? = null,
    @FieldName(name = "taskId") val taskId: String? = null,
    @FieldName(name = "description") val description: String? = null,
    @FieldName(name = "dateTime") val dateTime: String? = null,
    @FieldName(name = "amount") val amount: Double? = null,
    @FieldName(name = "refunded") val refunded: Boolean? = null,
    @FieldName(name = "fileUri") val fileUri: String? = null,
    @FieldName(name = "fileName") val fileName: String? = null,
)
