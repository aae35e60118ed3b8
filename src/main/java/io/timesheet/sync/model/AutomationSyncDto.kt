/*
 * Carries one automation record between Kotlin and a JSON sync payload through Moshi. Each @Json
 * name matches its property name exactly, so the wire keys equal the Kotlin names.
 */
package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * Every field is nullable with a null default, so an instance can be built from a partial payload
 * or from named arguments that set only the fields one automation needs.
 */
data class AutomationSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "projectId") val projectId: String? = null,
    @Json(name = "typeId") val typeId: Int? = null,
    @Json(name = "action") val action: Int? = null,
    @Json(name = "enabled") val enabled: Boolean? = null,
    @Json(name = "shared") val shared: Boolean? = null,
    @Json(name = "ssid") val ssid: String? = null,
    @Json(name = "address") val address: String? = null,
    @Json(name = "latitude") val latitude: Double? = null,
    @Json(name = "longitude") val longitude: Double? = null,
    @Json(name = "radius") val radius: Float? = null,
    @Json(name = "beaconUUID") val beaconUUID: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null,
)
