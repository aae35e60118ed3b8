/*
 * Holds paged rate-list filters; pagingConfig, userId, search and status have no defaults, though
 * the last three accept null.
 */
package app.filters

import androidx.paging.PagingConfig
import app.model.ListSelectionState

data class RateListParams(
    val pagingConfig: PagingConfig,
    val teamId: String? = null,
    val userId: String?,
    val search: String?,
    val status: String?,
    val selection: ListSelectionState? = null,
    val activatedTeams: Boolean? = false
)
