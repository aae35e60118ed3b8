/*
 * Adds an integer weekStart to the nullable user id and team-activation flag.
 */
package app.filters

data class TimerStatisticParams(

    val userId: String?,
    val activatedTeams: Boolean?,
    val weekStart: Int
)
