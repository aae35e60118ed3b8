/*
 * Immutable state of an optional profile, team id and search text, all null by default.
 */
package app.rate.state

import com.quadedor.apps.timesheet.data.entities.Profile

data class RateSelectionState(
    val profile: Profile? = null,
    val teamId: String? = null,
    val search: String? = null,
) {

    companion object {

        private val DEFAULT = RateSelectionState()
    }
}
