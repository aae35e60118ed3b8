package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * The body of DeviceApi.registerDevice: the device's model name and its messaging registration id.
 */
data class DeviceCreateDto(
    @Json(name = "name") val name: String? = null,
    @Json(name = "registrationId") val registrationId: String? = null
)
