package app.model2

import com.quadedor.apps.timesheet.data.entities.Tag
import com.quadedor.apps.timesheet.data.entities.Team
import com.quadedor.apps.timesheet.data.entities.TeamMember

/** A tag row with its team, the user's membership and the tracked durations of its tasks. */
data class Tag2(
    val tag: Tag,
    val team: Team?,
    val teamMember: TeamMember?,
    val durationTotal: Long?,
    val durationBreaks: Long?
)
