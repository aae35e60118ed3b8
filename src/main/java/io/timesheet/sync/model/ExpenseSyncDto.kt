package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * Sync representation of an expense; every field is optional.
 */
data class ExpenseSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "taskId") val taskId: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "dateTime") val dateTime: String? = null,
    @Json(name = "amount") val amount: Double? = null,
    @Json(name = "refunded") val refunded: Boolean? = null,
    @Json(name = "fileUri") val fileUri: String? = null,
    @Json(name = "fileName") val fileName: String? = null,
)
