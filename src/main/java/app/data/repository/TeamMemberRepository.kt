/*
 * Wraps the team member DAO in SyncRepository and adds no members of its own.
 */
package app.data.repository

import app.data.dao.TeamMemberDao
import com.quadedor.apps.timesheet.data.entities.TeamMember

class TeamMemberRepository(private val teamMemberDao: TeamMemberDao) :
    SyncRepository(teamMemberDao) {

}
