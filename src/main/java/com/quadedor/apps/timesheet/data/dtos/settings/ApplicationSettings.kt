/*
 * Immutable data class holding a settings version, theme number and language.
 */
package com.quadedor.apps.timesheet.data.dtos.settings

data class ApplicationSettings(
        val version: Int,
        val theme: Int,
        val language: String
)
