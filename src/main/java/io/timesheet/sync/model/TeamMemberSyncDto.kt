package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * Sync representation of a team membership (SyncData.teamMembers); every field is optional.
 */
data class TeamMemberSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "teamId") val teamId: String? = null,
    @Json(name = "permission") val permission: Int? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null
)
