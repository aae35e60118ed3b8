/*
 * Wraps a project DAO with permission checks based on project and team roles. Query and observe
 * methods pass their parameters straight to the DAO. listProjects and loadProjects return only the
 * first emission of their flows. Write methods first look up the caller's role through the member
 * DAOs when checkPermission is true, and throw DataPermissionException before any write. With
 * false or null they write directly. Paging through changed records and applying sync batches come
 * from SyncRepository.
 */
package app.data.repository

import app.data.dao.ProjectMemberDao
import app.data.dao.ProjectQueryBase
import app.data.dao.TeamMemberDao
import app.db.sql.UuidHelper
import app.filters.ProjectListPagingParams
import app.filters.ProjectListParams
import app.filters.ProjectParams
import com.quadedor.apps.timesheet.base.DataPermissionException
import com.quadedor.apps.timesheet.data.entities.Project
import com.quadedor.apps.timesheet.data.entities.ProjectMember
import kotlinx.coroutines.flow.first

class ProjectRepository(
    private val projectDao: ProjectQueryBase,
    private val projectMemberDao: ProjectMemberDao,
    private val teamMemberDao: TeamMemberDao,
) : SyncRepository(projectDao) {

    /**
     * Returns false when the user has no member row for the team, as well as when the row has
     * neither role.
     */
    private fun isTeamManager(userId: String, teamId: String): Boolean =
        teamMemberDao.getTeamMember(userId, teamId)?.isManagerOrAdmin ?: false

    // A project member entry decides; without one the team role applies.
    private fun isProjectManager(userId: String, projectId: String, teamId: String): Boolean =
        projectMemberDao.findProjectMember(userId, projectId)?.isManagerOrAdmin
            ?: isTeamManager(userId, teamId)

    fun hasProjects(): Boolean = projectDao.getProjectCount() > 0

    fun observeProjects(params: ProjectListParams) = projectDao.countProjects(params)

    fun observeProjectsPaged(params: ProjectParams) =
        projectDao.queryProjectSummaries(params)

    fun getProjectSummaries(params: ProjectListPagingParams) =
        projectDao.queryProjectsRaw(params)

    /**
     * Suspends until the flow emits once and returns that snapshot instead of a stream.
     */
    suspend fun listProjects(params: ProjectParams) =
        projectDao.queryProjectSummaries(params).first()

    suspend fun loadProjects(params: ProjectListParams) =
        projectDao.queryProjectList(params).first()

    fun deleteProjects(params: ProjectListParams) {
        projectDao.refreshProjects(params)
    }

    /**
     * Only checkPermission == true triggers the check, so null behaves like false. When checking,
     * project.user and project.teamId must be non-null, or the !! throws NullPointerException. The
     * member row is written before the project itself.
     */
    suspend fun insertProject(project: Project, checkPermission: Boolean?) {
        if (checkPermission == true) {
            val teamId = project.teamId
            if (!isTeamManager(project.user!!, teamId!!)) {
                throw DataPermissionException("Missing Insert permission")
            }
            // The new member row gets a fresh id and copies the project's id, team, user and
            // timestamps.
            val nextId = UuidHelper.newId()
            // The creator becomes a member of the new project.
            val member = ProjectMember(
                nextId, project.id, project.teamId,
                3,
                user = project.user, created = project.created, lastUpdate = project.lastUpdate,
            )
            projectMemberDao.insert(member)
            projectDao.insert(project)
            return
        }
        projectDao.insert(project)
    }

    /**
     * The caller is userId, not project.user. For example, a caller whose project member entry
     * lacks the manager or admin role is refused even if they manage the team.
     */
    suspend fun updateProject(project: Project, userId: String?, checkPermission: Boolean?) {
        if (checkPermission == true) {
            if (!isProjectManager(userId!!, project.id, project.teamId!!)) {
                throw DataPermissionException("Missing Update permission")
            }
            projectDao.update(project)
            return
        }
        projectDao.update(project)
    }

    /**
     * With checking, a null userId or teamId throws NullPointerException. The check reads member
     * rows only, and teamId comes from the caller.
     */
    fun deleteProject(projectId: String, teamId: String?, userId: String?, checkPermission: Boolean?) {
        if (checkPermission == true) {
            if (!isProjectManager(userId!!, projectId, teamId!!)) {
                throw DataPermissionException("Missing Delete permission")
            }
            projectDao.refreshProject(projectId)
            return
        }
        projectDao.refreshProject(projectId)
    }

    fun updateProjectStatus(status: Boolean, params: ProjectListParams) {
        projectDao.updateProjectOrder(status, params)
    }
}
