package tag

import com.quadedor.apps.timesheet.data.entities.Profile

/**
 * What the tag picker and the task-tag dialog query by: the signed-in profile, the team key and search text, and the
 * ids of the tags already chosen (listed first).
 */
data class TagSearchData(
        val profile: Profile? = null,
        val query: String? = null,
        val searchInput: String? = null,
        val selectedKey: String? = null,
        val searchQuery: String? = null,
        val selectedTagIds: Set<String>? = null,
)
