/*
 * Describes a single project lookup with optional team, user and permission flags.
 */
package app.filters

data class ProjectParams(
    val projectId: String = "",
    val teamId: String? = null,
    val userId: String? = null,
    val activatedTeams: Boolean? = false,
    val hasManagerPermission: Boolean? = false,
    val onlyActiveProject: Boolean = false,
)
