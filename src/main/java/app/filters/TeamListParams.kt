/*
 * Pairs a paging configuration with user, search text and a manager-or-admin flag that defaults to
 * false.
 */
package app.filters

import androidx.paging.PagingConfig

data class TeamListParams(
    val pagingConfig: PagingConfig,
    val userId: String?,
    val search: String?,
    val managerOrAdmin: Boolean? = false
)
