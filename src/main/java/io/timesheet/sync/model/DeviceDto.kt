package io.timesheet.sync.model

import com.squareup.moshi.Json as g_2

/**
 * All fields default to null, so a missing value stays null and callers must check before use.
 */
data class DeviceDto(
    @g_2(name = "id") val id: String? = null,
    @g_2(name = "name") val name: String? = null,
    @g_2(name = "registrationId") val registrationId: String? = null,
    @g_2(name = "user") val user: String? = null,
    @g_2(name = "deleted") val deleted: Boolean? = null,
    @g_2(name = "lastUpdate") val lastUpdate: Long? = null,
    @g_2(name = "created") val created: Long? = null,
)
