package io.timesheet.sync.model

import com.squareup.moshi.Json as g_2

/**
 * Every field is nullable and defaults to null, so an instance may carry any subset of them.
 */
data class TimerSyncDto(
    @g_2(name = "id") val id: String? = null,
    @g_2(name = "user") val user: String? = null,
    @g_2(name = "deleted") val deleted: Boolean? = null,
    @g_2(name = "lastUpdate") val lastUpdate: Long? = null,
    @g_2(name = "created") val created: Long? = null,
    @g_2(name = "status") val status: String? = null,
    @g_2(name = "taskId") val taskId: String? = null,
    @g_2(name = "pauseId") val pauseId: String? = null
)
