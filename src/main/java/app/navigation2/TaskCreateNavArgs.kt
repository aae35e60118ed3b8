/*
 * Groups task arguments; only projectId may be null, and date-times travel as strings.
 */
package app.navigation2

data class TaskCreateNavArgs(
    val projectId: String?,
    val startDateTime: String,
    val endDateTime: String,
    val phoneNumber: String,
    val type: Int
)
