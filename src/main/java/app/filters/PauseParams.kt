/*
 * Holds a required pause id with optional user and activated-teams filters.
 */
package app.filters

data class PauseParams(val pauseId: String, val userId: String?, val activatedTeams: Boolean?)
