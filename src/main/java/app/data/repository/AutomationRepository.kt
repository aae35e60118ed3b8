/*
 * Gives access to stored automations, passing queries, paging and observation straight to the
 * automation DAO. On request, it checks permissions before inserts and updates. An insert needs
 * the automation's user to be a member of its project, looked up through the project member DAO.
 * An update needs the caller to own the stored automation. A check runs only when the flag is
 * exactly true; null or false writes directly.
 */
package app.data.repository

import app.model2.AutomationResult
import androidx.paging.PagingSource
import app.data.dao.AutomationQueries
import app.data.dao.ProjectMemberDao
import app.data.dao.TeamMemberDao
import app.filters.AutomationListParams
import app.filters.AutomationParams
import app.filters.AutomationSearchParams
import com.quadedor.apps.timesheet.base.DataPermissionException
import com.quadedor.apps.timesheet.data.entities.Automation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class AutomationRepository(
    private val automationDao: AutomationQueries,
    private val projectMemberDao: ProjectMemberDao,
    private val teamMemberDao: TeamMemberDao
) : SyncRepository(automationDao)
{

    private fun isProjectMember(userId:String, projectId:String): Boolean {
        return projectMemberDao.findProjectMember(userId, projectId) != null
    }

    /**
     * Returns false when no automation exists for the id, because the lookup then yields a null
     * user, which never equals the non-null userId.
     */
    private fun isAutomationOwner(userId:String, automationId: String): Boolean {
        val automation = automationDao.getAutomationById(automationId)
        return automation?.user == userId
    }

    /**
     * With checkPermission true, an automation without a user throws a NullPointerException before
     * the membership lookup.
     */
    suspend fun insertAutomation(automation: Automation, checkPermission: Boolean?)  {
        if (checkPermission == true) {
            if (!isProjectMember(automation.user!!, automation.projectId)) {
                throw DataPermissionException("Missing Insert permission")
            }
        }
        automationDao.insert(automation)
    }
    fun deleteAutomation(id: String) {
        automationDao.refreshAutomation(id)
    }

    fun listAutomations(params: AutomationListParams) : List<String> {
        return automationDao.fetchAutomationList(params)
    }

    suspend fun fetchAutomation(params: AutomationParams):  AutomationResult? {
        // Suspends until the observed query emits once, then returns that first value and stops
        // collecting.
        return automationDao.observeAutomationById(params).first()
    }

    fun observeAutomation(params: AutomationParams) = automationDao.observeAutomationById(params)

    fun pagingSource(params: AutomationListParams) : PagingSource<Int, AutomationResult> {
        return automationDao.automationPagingSource(params)
    }

    fun observeAutomations(params: AutomationListParams): Flow<Int?> {
        return automationDao.observeAutomationCount(params)
    }

    suspend fun fetchSummary(params: AutomationSearchParams): List<AutomationResult> = automationDao.getAutomationListFiltered(params)

    suspend fun updateAutomation(automation: Automation, userId: String?, checkPermission: Boolean?) {
        if (checkPermission == true) {
            // With the check on, a null userId throws before any lookup, and a missing automation
            // counts as not owned, so it is rejected with the caller id in the message.
            if (!isAutomationOwner(userId!!, automation.id)) {
                throw DataPermissionException("Missing Update permission: $userId")
            }
        }
        automationDao.update(automation)
    }

}
