package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * DTO da sincronizacao de tags.
 */

// ID da tag
// Usuario da tag
// Marcacao de exclusao logica
// Timestamp da ultima atualizacao
// Timestamp de criacao
// Nome da tag
// Cor da tag
// Indica se a tag foi arquivada
// ID do time
data class TagSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "color") val color: Int? = null,
    @Json(name = "archived") val archived: Boolean? = null,
    @Json(name = "teamId") val teamId: String? = null
)
