/*
 * Groups project, user, team-activation flag and search text; each is nullable but must be passed.
 */
package app.filters

data class TaskDescriptionParams(
    val projectId: String?,
    val userId: String?,
    val activatedTeams: Boolean?,
    val search: String?
)
