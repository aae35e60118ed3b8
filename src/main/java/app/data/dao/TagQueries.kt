/*
 * Builds SQL for tags joined to their team, to the active user's live membership of that team and
 * to duration columns from TaskSqlBuilder, then runs it through Room raw queries for paging,
 * counting, observing one tag and collecting uuids. getTagListQuery is shared by the list, count
 * and bulk paths, so they apply the same selection, scope, search, status and ordering. With
 * activatedTeams true, tags are scoped to tagTeamId; otherwise to the user's own tags or the
 * null-user filter. Bulk refreshes select uuids first, then mark task_tags links and the tags
 * deleted and dirty using one timestamp.
 */
package app.data.dao

import app.model2.Tag2
import com.quadedor.apps.timesheet.data.entities.TaskTag
import com.quadedor.apps.timesheet.data.entities.Task
import com.quadedor.apps.timesheet.data.entities.Tag
import logging.Logger
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingSource
import android.database.DatabaseUtils.sqlEscapeString
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import app.db.sql.TaskSqlBuilder
import app.filters.TagListParams
import app.model.ListSelectionState

/**
 * Raw queries also watch tasks and task_tags, not only tags, so their results re-run when tasks or
 * tag links change.
 */
@Dao
abstract class TagQueries : ProjectMemberDaoBase<Tag>() {
    /**
     * Deleted tags are left out, and a uuid with no row simply yields nothing.
     */
    @Query("SELECT * FROM tags WHERE uuid IN (:tagUuids) AND deleted = 0")
    abstract suspend fun getTagsByUuids(tagUuids: Set<String>): List<Tag2>

    private fun tagUuidColumn() = " tag.uuid "

    private fun tagCountColumn() = " count(tag.uuid) "

    /**
     * Quotes a value with sqlEscapeString, doubling inner quotes: O'Neil becomes 'O''Neil'. A null
     * is first turned into the text null.
     */
    private fun sqlText(value: String?): String = sqlEscapeString(value.toString())

    /**
     * Both joins are left joins with their filters in the on clause, so a tag with no team or no
     * membership still appears, with null team and membership columns. The columns argument
     * decides whether rows, a count or uuids come back.
     */
    private fun getTagListQuery(
        columns: String,
        activeUserId: String?,
        activatedTeams: Boolean?,
        tagTeamId: String?,
        search: String?,
        status: String?,
        sortedIds: Set<String>? = null,
        selection: ListSelectionState? = null,
        applyStatus: Boolean = true
    ): StringBuilder {
        // Runs on every build, so each paging source, count and refresh writes one log line with
        // these inputs.
        Logger.instance.log("Get Tag List Query: $columns, $activeUserId, $activatedTeams, $tagTeamId, $search, $selection, $applyStatus")
        return StringBuilder().apply {
            append("select $columns from tags tag ")
            append("left join teams team on team.uuid = tag.tag_team_id ")
            append("left join teammembers teamMember on teamMember.teammember_team_id = team.uuid and teamMember.user = ${sqlText(activeUserId)} and teamMember.deleted = 0 ")
            append(" where tag.deleted = 0 ")
            if (selection != null) {
                // When everything is selected, only the excluded ids filter the list. Otherwise
                // the included ids restrict it. If neither list applies, only select-all passes
                // every tag.
                if (selection.isAllSelected && selection.excludedIds.isNotEmpty()) {
                    append(" and tag.uuid not in (${selection.excludedIds.joinToString(",") { sqlText(it) }}) ")
                } else if (selection.includedIds.isNotEmpty()) {
                    // This branch also applies when select-all is set with no exclusions, so any
                    // included ids still narrow the list.
                    append(" and tag.uuid in (${selection.includedIds.joinToString(",") { sqlText(it) }}) ")
                } else if (!selection.isAllSelected) {
                    // Example: isAllSelected false with includedIds {a} gives in ('a'). With
                    // includedIds empty, and 0 makes the where clause false and the query returns
                    // no tags.
                    append(" and 0 ")
                }
            }

            if (activatedTeams == true) {
                // Teams mode scopes by the tag's team id alone. Membership permission is not
                // checked on this path.
                append("and tag.tag_team_id = ${sqlText(tagTeamId)} ")
            } else if (!activeUserId.isNullOrEmpty()) {
                append("and tag.user = ${sqlText(activeUserId)} ")
            } else {
                append(TaskSqlBuilder.nullUserFilter("tag"))
            }

            if (!search.isNullOrEmpty()) {
                // The name is matched anywhere, with % added on both sides before escaping.
                append("and tag.tag_name like ${sqlEscapeString("%$search%")} ")
            }

            // An empty status or "all" adds no filter. Any other value is passed to
            // tagArchivedFilter.
            if (!status.isNullOrEmpty() && status != "all") {
                append(TaskSqlBuilder.tagArchivedFilter(status))
            }

            // The in test yields 1 or 0, and desc puts the listed ids first, then names sort
            // ignoring case. Example: sortedIds {b} with tags a, b, c orders them b, a, c.
            val orderPrefix = if (!sortedIds.isNullOrEmpty()) {
                " (tag.uuid in (${sortedIds.joinToString(",") { sqlText(it) }})) desc, "
            } else {
                ""
            }
            append(" order by $orderPrefix lower(tag.tag_name) asc ")
        }
    }

    /**
     * Team and membership columns get team_ and teamMember_ prefixes for Tag2's mapping. The two
     * duration columns are built from the columns argument, which tagListPagingSource fills with
     * the user id.
     */
    private fun tagColumns(tagTeamId: String?, columns: String?): String {
        return " tag.*, " +
                "team.uuid as team_uuid, " +
                "team.team_name as team_team_name, " +
                "team.team_description as team_team_description, " +
                "team.team_project_salary_visibility as team_team_project_salary_visibility, " +
                "team.team_color as team_team_color, " +
                "team.user as team_user, " +
                "teamMember.uuid as teamMember_uuid, " +
                "teamMember.teammember_permission as teamMember_teammember_permission, " +
                "teamMember.user as teamMember_user, " +
                "teamMember.teammember_team_id as teamMember_teammember_team_id, " +
                "teamMember.created as teamMember_created, " +
                "teamMember.updated as teamMember_updated, " +
                "teamMember.deleted as teamMember_deleted, " +
                "teamMember.dirty as teamMember_dirty, " +
                "${TaskSqlBuilder.tagDurationTotal(columns)}, " +
                "${TaskSqlBuilder.tagDurationBreaks(columns)} "
    }

    /**
     * In teams mode no team filter is added. withModifyPermission true also needs permission 2 or
     * more, which drops a tag with no live membership because the null permission fails; with it
     * false or null, no access clause is added. Outside teams mode the tag must belong to the user
     * or pass the null-user filter.
     */
    private fun buildTagByIdQuery(
        tagId: String,
        activeUserId: String?,
        activatedTeams: Boolean?,
        withModifyPermission: Boolean?
    ): StringBuilder {
        return StringBuilder().apply {
            append("select ${tagByIdColumns(activatedTeams, activeUserId)} from tags tag ")
            append("left join teams team on team.uuid = tag.tag_team_id ")
            append("left join teammembers teamMember on teamMember.teammember_team_id = team.uuid and teamMember.user = ${sqlText(activeUserId)} and teamMember.deleted = 0 ")
            append(" where tag.uuid = ${sqlText(tagId)} and tag.deleted = 0 ")
            if (activatedTeams == true) {
                if (withModifyPermission == true) {
                    append("and teamMember.teammember_permission >= 2 ")
                }
            } else if (!activeUserId.isNullOrEmpty()) {
                append("and tag.user = ${sqlText(activeUserId)} ")
            } else {
                append(TaskSqlBuilder.nullUserFilter("tag"))
            }
            append(" order by lower(tag.tag_name) asc ")
        }
    }

    /**
     * Same columns as tagColumns, with the duration columns built from the active user id.
     */
    private fun tagByIdColumns(activatedTeams: Boolean?, activeUserId: String?): String {
        return " tag.*, " +
                "team.uuid as team_uuid, " +
                "team.team_name as team_team_name, " +
                "team.team_description as team_team_description, " +
                "team.team_project_salary_visibility as team_team_project_salary_visibility, " +
                "team.team_color as team_team_color, " +
                "team.user as team_user, " +
                "teamMember.uuid as teamMember_uuid, " +
                "teamMember.teammember_permission as teamMember_teammember_permission, " +
                "teamMember.user as teamMember_user, " +
                "teamMember.teammember_team_id as teamMember_teammember_team_id, " +
                "teamMember.created as teamMember_created, " +
                "teamMember.updated as teamMember_updated, " +
                "teamMember.deleted as teamMember_deleted, " +
                "teamMember.dirty as teamMember_dirty, " +
                "${TaskSqlBuilder.tagDurationTotal(activeUserId)}, " +
                "${TaskSqlBuilder.tagDurationBreaks(activeUserId)} "
    }

    /**
     * Null entries in orderByIds are dropped and duplicates collapse into a set before they reach
     * the order clause. No selection filter is applied here.
     */
    fun tagListPagingSource(params: TagListParams): PagingSource<Int, Tag2> {
        return createTagPagingSource(SimpleSQLiteQuery(
            getTagListQuery(
                columns = tagColumns(params.teamId, params.userId),
                activeUserId = params.userId,
                activatedTeams = params.activatedTeams,
                tagTeamId = params.teamId,
                search = params.search,
                status = params.status,
                sortedIds = params.orderByIds?.filterNotNull()?.toSet()
            ).toString()
        ))
    }

    /**
     * Returns the first column of each row, which is the tag uuid when used with tagUuidColumn.
     */
    @RawQuery(observedEntities = [Tag::class, Task::class, TaskTag::class])
    abstract fun queryTagList(query: SupportSQLiteQuery): List<String>

    @RawQuery(observedEntities = [Tag::class, Task::class, TaskTag::class])
    abstract fun createTagPagingSource(query: SupportSQLiteQuery): PagingSource<Int, Tag2>

    @RawQuery(observedEntities = [Tag::class, Task::class, TaskTag::class])
    abstract fun observeCountQuery(query: SupportSQLiteQuery): Flow<Int>

    /**
     * Uses the same scope, search and status as the paging source but no pinned ordering, which
     * would not change a count.
     */
    fun observeTagCountFiltered(
        activeUserId: String?,
        activatedTeams: Boolean?,
        tagTeamId: String?,
        search: String?,
        status: String?
    ): Flow<Int?> {
        return observeCountQuery(SimpleSQLiteQuery(
            getTagListQuery(
                columns = tagCountColumn(),
                activeUserId = activeUserId,
                activatedTeams = activatedTeams,
                tagTeamId = tagTeamId,
                search = search,
                status = status,
                sortedIds = null,
                selection = null,
                applyStatus = false
            ).toString()
        ))
    }

    /**
     * Counts tags with a null or empty user, deleted ones included, since deleted is not tested.
     */
    @Query("SELECT count(uuid) from tags WHERE user is null or user = ''")
    abstract fun getTagCount(): Int

    /**
     * Collects the matching uuids before any update, since a marked tag fails tag.deleted = 0 and
     * would drop out of later selects.
     */
    open fun refreshTags(activeUserId: String?, activatedTeams: Boolean?, tagTeamId: String?, search: String?, status: String?, selection: ListSelectionState) {
        val tagUuids = queryTagList(SimpleSQLiteQuery(
            getTagListQuery(
                columns = tagUuidColumn(),
                activeUserId = activeUserId,
                activatedTeams = activatedTeams,
                tagTeamId = tagTeamId,
                search = search,
                status = status,
                sortedIds = null,
                selection = selection,
                applyStatus = false
            ).toString()
        ))
        // One timestamp is shared by every chunk and by both updates.
        val dateTime = System.currentTimeMillis()

        TaskSqlBuilder.forEachChunk(tagUuids) {
            // Within each chunk, the task_tags links are marked before the tags themselves.
            updateTags(it, dateTime)
            insertTags(it, dateTime)
        }
    }

    /**
     * Runs one id through the same two soft-delete updates as refreshTags.
     */
    open fun refreshTagById(id: String) {
        val dateTime = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(listOf(id)) {
            updateTags(it, dateTime)
            insertTags(it, dateTime)
        }
    }

    /**
     * Emits null when the tag is missing, deleted or fails the scope filter, and re-emits when
     * tags, tasks or task_tags change.
     */
    fun loadTagById(
        id: String,
        activeUserId: String?,
        activatedTeams: Boolean?,
        withModifyPermission: Boolean?
    ): Flow<Tag2?> {
        return observeTagByIdQuery(SimpleSQLiteQuery(
            buildTagByIdQuery(
                tagId = id,
                activeUserId = activeUserId,
                activatedTeams = activatedTeams,
                withModifyPermission = withModifyPermission
            ).toString()
        ))
    }

    @RawQuery(observedEntities = [Tag::class, Task::class, TaskTag::class])
    abstract fun observeTagByIdQuery(query: SupportSQLiteQuery): Flow<Tag2?>

    /**
     * Returns every live tag with no scope filter, sorted by name ignoring case.
     */
    @Query("Select * from tags where tags.deleted = 0  order by lower(tags.tag_name) asc")
    abstract fun getAllTags(): List<Tag>

    @Query("update tags set deleted = 1, dirty = 1, updated = :now where uuid = :tagUuid")
    abstract fun markTagDeleted(tagUuid: String, now: Long)

    @Query("delete from tags")
    abstract fun clearTags()

    /**
     * Marks every task_tags link to these tags deleted and dirty. The tasks themselves are not
     * changed.
     */
    @Query("UPDATE task_tags SET deleted = 1, dirty = 1, updated = :now WHERE tt_tag_uuid in (:tags)")
    abstract fun updateTags(tags: List<String>, now: Long)

    /**
     * Marks the tags themselves deleted and dirty and sets updated to now.
     */
    @Query("UPDATE tags SET deleted = 1, dirty = 1, updated = :now WHERE uuid in (:tags)")
    abstract fun insertTags(tags: List<String>, now: Long)

    /**
     * This returns the tags in tagUuids, each with the user's live membership of its team, by
     * name. A tag with no team, or whose team the user is not a live member of, is left out.
     */
    @Query("""
        Select tag.*, teamMember.uuid as teamMember_uuid, teamMember.teammember_permission as teamMember_teammember_permission, teamMember.user as teamMember_user, teamMember.teammember_team_id as teamMember_teammember_team_id, teamMember.created as teamMember_created, teamMember.updated as teamMember_updated, teamMember.deleted as teamMember_deleted, teamMember.dirty as teamMember_dirty
        from tags tag left join teammembers teamMember on tag.tag_team_id = teamMember.teammember_team_id
        where tag.uuid in (:tagUuids) and teamMember.user = :userId and teamMember.deleted = 0
        order by lower(tag.tag_name) asc
    """)
    /**
     * If the user has more than one live membership row for a team, its tags appear once per row.
     */
    abstract suspend fun findTagIds(userId: String, tagUuids: Set<String>): List<Tag2>
}
