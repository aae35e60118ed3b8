/*
 * Carries a set of user settings as a value object that Moshi converts to and from JSON, with each
 * setting optional so that a partial settings object can still be represented. Nothing here
 * validates values, so ranges and allowed strings depend on whatever produces or reads the JSON.
 */
package io.timesheet.sync.model

import com.squareup.moshi.Json

data class SettingsDto(
    @Json(name = "theme") val theme: String? = null,
    @Json(name = "timezone") val timezone: String? = null,
    @Json(name = "language") val language: String? = null,
    @Json(name = "currency") val currency: String? = null,
    @Json(name = "distance") val distance: String? = null,
    @Json(name = "dateFormat") val dateFormat: String? = null,
    @Json(name = "timeFormat") val timeFormat: String? = null,
    @Json(name = "durationFormat") val durationFormat: String? = null,
    @Json(name = "csvSeparator") val csvSeparator: String? = null,
    @Json(name = "slotDuration") val slotDuration: Int? = null,
    @Json(name = "snapDuration") val snapDuration: Int? = null,
    @Json(name = "firstDay") val firstDay: Int? = null,
    @Json(name = "defaultTaskDuration") val defaultTaskDuration: Int? = null,
    @Json(name = "defaultBreakDuration") val defaultBreakDuration: Int? = null,
    @Json(name = "entriesPerPage") val entriesPerPage: Int? = null,
    @Json(name = "timerRounding") val timerRounding: Int? = null,
    @Json(name = "timerRoundingType") val timerRoundingType: Int? = null,
    @Json(name = "timerEditView") val timerEditView: Boolean? = null,
    @Json(name = "pauseRounding") val pauseRounding: Int? = null,
    @Json(name = "pauseRoundingType") val pauseRoundingType: Int? = null,
    @Json(name = "pauseEditView") val pauseEditView: Boolean? = null,
    @Json(name = "showRelatives") val showRelatives: Boolean? = null,
    @Json(name = "weeklySummary") val weeklySummary: Boolean? = null,
    @Json(name = "monthlySummary") val monthlySummary: Boolean? = null,
    @Json(name = "autofillProjectSelection") val autofillProjectSelection: Boolean? = null,
    @Json(name = "lastUpdate") val lastUpdate: Long? = null
)
