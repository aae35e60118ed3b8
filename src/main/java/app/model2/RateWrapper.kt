package app.model2

import com.quadedor.apps.timesheet.data.entities.Rate
import com.quadedor.apps.timesheet.data.entities.Team
import com.quadedor.apps.timesheet.data.entities.TeamMember

/** A rate row with its team and the user's membership in that team. */
data class RateWrapper(val rate: Rate, val team: Team?, val teamMember: TeamMember?)
