/*
 * Holds a nullable user id and team-activation flag, both required.
 */
package app.filters

data class TimerParams(

    val userId: String?,
    val activatedTeams: Boolean?
)
