/*
 * Holds paged tag-list filters; teamId, userId, search and status must always be passed, even as
 * null.
 */
package app.filters

import androidx.paging.PagingConfig
import app.model.ListSelectionState

data class TagListParams(
    val pagingConfig: PagingConfig,
    val teamId: String?,
    val userId: String?,
    val search: String?,
    val status: String?,
    val orderByIds: Set<String?>? = null,
    val selection: ListSelectionState? = null,
    val activatedTeams: Boolean? = false,
)
