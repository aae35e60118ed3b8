/*
 * Holds one project membership as exchanged during sync, mapped to JSON by Moshi.
 */
package io.timesheet.sync.model

import com.squareup.moshi.Json

data class ProjectMemberSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "teamId") val teamId: String? = null,
    @Json(name = "projectId") val projectId: String? = null,
    @Json(name = "permission") val permission: Int? = null,
    @Json(name = "salaryActivated") val salaryActivated: Boolean? = null,
    @Json(name = "salary") val salary: Double? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null
)
