/*
 * Maps one device record to and from sync JSON through Moshi, using keys identical to the property
 * names.
 */
package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * All fields default to null, so partial payloads and partly filled instances are both allowed.
 */
data class DeviceDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "registrationId") val registrationId: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null,
)
