/*
 * Holds one project as exchanged during sync, mapped to JSON by Moshi, with bookkeeping fields
 * such as deleted and lastUpdate alongside project settings like title, color and task defaults.
 */
package io.timesheet.sync.model

import com.squareup.moshi.Json

data class ProjectSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "teamId") val teamId: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "employer") val employer: String? = null,
    @Json(name = "office") val office: String? = null,
    @Json(name = "color") val color: Int? = null,
    @Json(name = "taskDefaultBillable") val taskDefaultBillable: Boolean? = null,
    @Json(name = "taskDefaultRateId") val taskDefaultRateId: String? = null,
    @Json(name = "archived") val archived: Boolean? = null,
    @Json(name = "salaryVisibility") val salaryVisibility: Int? = null,
    @Json(name = "salary") val salary: Double? = null
)
