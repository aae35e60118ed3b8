package app.filters

import F2.E_2

/**
 * managerOrAdmin defaults to false. An explicit null is still accepted and differs from false.
 */
data class TeamListParams(
    val pagingConfig: E_2,
    val userId: String?,
    val search: String?,
    val managerOrAdmin: Boolean? = false
)
