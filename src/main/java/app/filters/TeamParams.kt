/*
 * Pairs a team id with a user id; permission defaults to 1.
 */
package app.filters

data class TeamParams(
    val teamId: String,
    val userId: String,
    val permission: Int = 1
)
