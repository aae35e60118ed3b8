/*
 * Gates tag inserts, updates and deletes behind a team manager-or-admin check whenever the caller
 * passes checkPermission as true. With the check on, each write looks up the caller's membership
 * via teamMemberDao and throws DataPermissionException if it is absent or not manager/admin.
 * Otherwise, including when the flag is null or false, the call goes straight to tagDao. Reads and
 * observers forward their filters to tagDao, renaming some parameters on the way.
 */
package app.data.repository

import app.model2.Tag2
import app.data.dao.TagQueries
import app.data.dao.TeamMemberDao
import app.filters.TagListParams
import app.model.ListSelectionState
import com.quadedor.apps.timesheet.base.DataPermissionException
import com.quadedor.apps.timesheet.data.entities.Tag
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class TagRepository @Inject constructor(
    private val tagDao: TagQueries,
    private val teamMemberDao: TeamMemberDao
) : SyncRepository(tagDao) {

    /**
     * A missing membership yields null, and comparing with true turns that into false, so
     * non-members are denied.
     */
    private fun hasManagerAccess(userId: String, teamId: String): Boolean {
        val member = teamMemberDao.getTeamMember(userId, teamId)
        return member?.isManagerOrAdmin == true
    }

    // The tag id is not part of the lookup; access is decided by the team membership alone
    private fun hasManagerAccessById(userId: String, tagId: String, teamId: String): Boolean {
        val member = teamMemberDao.getTeamMember(userId, teamId)
        return member?.isManagerOrAdmin == true
    }

    // Paging
    fun queryTags(params: TagListParams) = tagDao.tagListPagingSource(params)
    /**
     * An empty table gives a count of zero and so false.
     */
    fun hasTags(): Boolean = tagDao.getTagCount() > 0

    suspend fun insert(item: Tag, checkPermission: Boolean?) {
        // Only an explicit true enables the check, so null acts like false. When it is on,
        // item.user and item.teamId must be non-null, or the !! throws before the permission test.
        if (checkPermission == true) {
            if (!hasManagerAccess(item.user!!, item.teamId!!)) {
                throw DataPermissionException("Missing Insert permission")
            }
            tagDao.insert(item)
        } else {
            tagDao.insert(item)
        }
    }

    suspend fun update(item: Tag, userId: String?, checkPermission: Boolean?) {
        if (checkPermission == true) {
            // With the check on, userId and item.teamId must be non-null.
            if (!hasManagerAccessById(userId!!, item.id, item.teamId!!)) {
                throw DataPermissionException("Missing Update permission")
            }
            tagDao.update(item)
        } else {
            tagDao.update(item)
        }
    }

    suspend fun findTags(teamId: String?, ids: Set<String>, checkPermission: Boolean?): List<Tag2> {
        // The team-scoped lookup needs both the flag and a team id. A null teamId falls back to
        // the unscoped lookup even when checkPermission is true.
        return if (checkPermission == true && (teamId != null)) {
            tagDao.findTagIds(teamId, ids)
        } else {
            tagDao.getTagsByUuids(ids)
        }
    }

    // Observers
    fun observeTags(
        userId: String?,
        tombstoned: Boolean?,
        teamId: String?,
        status: String?,
        term: String?
    ): Flow<Int?> {
        // The tombstoned flag is passed as activatedTeams and term as search.
        return tagDao.observeTagCountFiltered(
            activeUserId = userId,
            tagTeamId = teamId,
            activatedTeams = tombstoned,
            status = status,
            search = term
        )
    }

    /**
     * excluded is forwarded as withModifyPermission.
     */
    fun observeTagUsage(tagId: String, userId: String?, tombstoned: Boolean?, excluded: Boolean?) =
        tagDao.loadTagById(
            id = tagId,
            activeUserId = userId,
            activatedTeams = tombstoned,
            withModifyPermission = excluded
        )

    // Setters
    fun delete(id: String, teamId: String?, userId: String?, checkPermission: Boolean?) {
        // The delete is carried out by refreshTagById. With the check on, userId and teamId must
        // be non-null.
        if (checkPermission == true) {
            if (!hasManagerAccessById(userId!!, id, teamId!!)) {
                throw DataPermissionException("Missing Delete permission")
            }

            tagDao.refreshTagById(id)
        } else {
            tagDao.refreshTagById(id)
        }
    }

    fun setSelection(
        datasetId: String?,
        tombstoned: Boolean?,
        status: String?,
        term: String?,
        userId: String?,
        selection: ListSelectionState
    ) {
        // Uses the same filter mapping as observeTags, with datasetId serving as the team id.
        tagDao.refreshTags(
            selection = selection,
            tagTeamId = datasetId,
            activatedTeams = tombstoned,
            status = status,
            search = term,
            activeUserId = userId
        )
    }
}
