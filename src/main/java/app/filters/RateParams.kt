/*
 * Identifies one rate by a required rateId, with optional team and permission flags.
 */
package app.filters

data class RateParams(
    val rateId: String,
    val teamId: String? = null,
    val userId: String? = null,
    val activatedTeams: Boolean? = false,
    val hasManagerPermission: Boolean? = false,
)
