package io.timesheet.sync.model

import com.squareup.moshi.Json

/**
 * DTO da sincronizacao de atividades.
 */

// ID da atividade
// Usuario da atividade
// Marcacao de exclusao logica
// Indica se a atividade esta em execucao
// Timestamp da ultima atualizacao
// Timestamp de criacao
// ID do projeto
// ID do todo
// Descricao da atividade
// Local no inicio
// Local no fim
// Data/hora de inicio
// Data/hora de fim
// Humor
// Tipo de atividade
// Indica se foi paga
// Indica se foi faturada
// Indica se entra em faturamento
// Numero de telefone
// Distancia percorrida
// ID da taxa associada
// Assinatura
data class TaskSyncDto(
    @Json(name = "id") val id: String? = null,
    @Json(name = "user") val user: String? = null,
    @Json(name = "deleted") val deleted: Boolean? = null,
    @Json(name = "running") val running: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "projectId") val projectId: String? = null,
    @Json(name = "todoId") val todoId: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "location") val location: String? = null,
    @Json(name = "locationEnd") val locationEnd: String? = null,
    @Json(name = "startDateTime") val startDateTime: String? = null,
    @Json(name = "endDateTime") val endDateTime: String? = null,
    @Json(name = "feeling") val feeling: Int? = null,
    @Json(name = "typeId") val typeId: Int? = null,
    @Json(name = "paid") val paid: Boolean? = null,
    @Json(name = "billed") val billed: Boolean? = null,
    @Json(name = "billable") val billable: Boolean? = null,
    @Json(name = "phoneNumber") val phoneNumber: String? = null,
    @Json(name = "distance") val distance: Double? = null,
    @Json(name = "rateId") val rateId: String? = null,
    @Json(name = "signature") val signature: String? = null
)
