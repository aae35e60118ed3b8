/*
 * Carries tag, task and team ids plus user and permission flags, each defaulting when omitted.
 */
package app.filters

data class TagParams(
    val tagId: String = "",
    val tagIds: Set<String> = emptySet(),
    val taskIds: Set<String> = emptySet(),
    val teamId: String? = null,
    val userId: String? = null,
    val activatedTeams: Boolean? = false,
    val hasManagerPermission: Boolean? = false
)
