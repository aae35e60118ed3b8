/*
 * Names one task or a list of tasks, scoped by project and user.
 */
package app.filters

data class TaskParams(
    val taskId: String = "",
    val taskIds: List<String> = emptyList(),
    val projectId: String? = null,
    val userId: String? = null,
    val activatedTeams: Boolean? = false
)
