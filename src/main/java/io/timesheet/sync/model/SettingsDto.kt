package io.timesheet.sync.model

import com.squareup.moshi.Json as JsonName

/**
 * Every field is nullable and defaults to null, so an instance can hold any subset of settings,
 * including none. Null means no value was given, not zero or false, so readers must supply their
 * own fallback. As a data class, equality covers every field, so two instances differing only in
 * lastUpdate are unequal.
 */
data class SettingsDto(
    @JsonName(name = "theme") val theme: String? = null,
    @JsonName(name = "timezone") val timezone: String? = null,
    @JsonName(name = "language") val language: String? = null,
    @JsonName(name = "currency") val currency: String? = null,
    @JsonName(name = "distance") val distance: String? = null,
    @JsonName(name = "dateFormat") val dateFormat: String? = null,
    @JsonName(name = "timeFormat") val timeFormat: String? = null,
    @JsonName(name = "durationFormat") val durationFormat: String? = null,
    @JsonName(name = "csvSeparator") val csvSeparator: String? = null,
    @JsonName(name = "slotDuration") val slotDuration: Int? = null,
    @JsonName(name = "snapDuration") val snapDuration: Int? = null,
    @JsonName(name = "firstDay") val firstDay: Int? = null,
    @JsonName(name = "defaultTaskDuration") val defaultTaskDuration: Int? = null,
    @JsonName(name = "defaultBreakDuration") val defaultBreakDuration: Int? = null,
    @JsonName(name = "entriesPerPage") val entriesPerPage: Int? = null,
    @JsonName(name = "timerRounding") val timerRounding: Int? = null,
    @JsonName(name = "timerRoundingType") val timerRoundingType: Int? = null,
    @JsonName(name = "timerEditView") val timerEditView: Boolean? = null,
    @JsonName(name = "pauseRounding") val pauseRounding: Int? = null,
    @JsonName(name = "pauseRoundingType") val pauseRoundingType: Int? = null,
    @JsonName(name = "pauseEditView") val pauseEditView: Boolean? = null,
    @JsonName(name = "showRelatives") val showRelatives: Boolean? = null,
    @JsonName(name = "weeklySummary") val weeklySummary: Boolean? = null,
    @JsonName(name = "monthlySummary") val monthlySummary: Boolean? = null,
    @JsonName(name = "autofillProjectSelection") val autofillProjectSelection: Boolean? = null,
    @JsonName(name = "lastUpdate") val lastUpdate: Long? = null
)
