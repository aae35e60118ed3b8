/*
 * Carries an optional project id and optional action string, both nullable.
 */
package app.navigation2

data class TimerNavArgs(
    val projectId: String?,
    val action: String?,
)
