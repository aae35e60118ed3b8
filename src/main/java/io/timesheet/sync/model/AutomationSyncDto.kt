package io.timesheet.sync.model

import com.squareup.moshi.Json as g_2

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * fields. Callers must treat null as unknown, not false or zero; for example, a null enabled is
 * not false.
 */
data class AutomationSyncDto(
    @g_2(name = "id") val id: String? = null,
    @g_2(name = "projectId") val projectId: String? = null,
    @g_2(name = "typeId") val typeId: Int? = null,
    @g_2(name = "action") val action: Int? = null,
    @g_2(name = "enabled") val enabled: Boolean? = null,
    @g_2(name = "shared") val shared: Boolean? = null,
    @g_2(name = "ssid") val ssid: String? = null,
    @g_2(name = "address") val address: String? = null,
    @g_2(name = "latitude") val latitude: Double? = null,
    @g_2(name = "longitude") val longitude: Double? = null,
    @g_2(name = "radius") val radius: Float? = null,
    @g_2(name = "beaconUUID") val beaconUUID: String? = null,
    @g_2(name = "user") val user: String? = null,
    @g_2(name = "deleted") val deleted: Boolean? = null,
    @g_2(name = "lastUpdate") val lastUpdate: Long? = null,
    @g_2(name = "created") val created: Long? = null,
)
