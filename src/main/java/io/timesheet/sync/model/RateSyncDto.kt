/*
 * Holds one rate record for Moshi to read from or write to JSON, with each property bound to the
 * key named in its @Json annotation.
 */
package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * Every property is nullable and defaults to null, so a payload that lacks any key still parses,
 * and callers must null-check each field before using it.
 */
data class RateSyncDto(
  @Json(name = "id") val id: String? = null,
  @Json(name = "title") val title: String? = null,
  @Json(name = "factor") val factor: Double? = null,
  @Json(name = "extra") val extra: Double? = null,
  @Json(name = "enabled") val enabled: Boolean? = null,
  @Json(name = "archived") val archived: Boolean? = null,
  @Json(name = "teamId") val teamId: String? = null,
  @Json(name = "user") val user: String? = null,
  @Json(name = "deleted") val deleted: Boolean? = null,
  @Json(name = "lastUpdate") val lastUpdate: Long? = null,
  @Json(name = "created") val created: Long? = null,
)
