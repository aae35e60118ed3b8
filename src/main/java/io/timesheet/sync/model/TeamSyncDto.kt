package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * Sync representation of a team (SyncData.teams); every field is optional.
 */
data class TeamSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "image") val image: String? = null,
    @Json(name = "color") val color: Int? = null,
    @Json(name = "projectSalaryVisibility") val projectSalaryVisibility: Int? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null
)
