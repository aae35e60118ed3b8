/*
 * Builds raw SQL strings for project lists, single projects, counts and uuid lists, and passes
 * them to Room @RawQuery methods that return flows, a PagingSource or plain lists.
 * buildProjectListQuery is the shared list builder. It joins each project to its team, the user's
 * team membership and the user's project membership. It then appends selection, team-or-owner
 * scope, id, search, status, ordering and limit clauses in that order. The column string picks the
 * result shape: detail columns, a count, or uuids only. refreshProjects and updateProjectOrder
 * first read matching uuids, then hand them in chunks to abstract sync or sort-order updates.
 */
package app.data.dao

import app.model2.ProjectDetails
import com.quadedor.apps.timesheet.data.entities.Project
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.RawQuery
import androidx.room.Transaction
import app.db.sql.TaskSqlBuilder
import app.filters.ProjectListPagingParams
import app.filters.ProjectListParams
import app.filters.ProjectParams
import app.model.ListSelectionState
import android.database.DatabaseUtils
import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto

/** SQL query construction and refresh logic for projects. */
@Dao
abstract class ProjectQueryBase : ProjectMemberDaoBase<Project>() {

    /**
     * Count column that turns the shared list query into a single number; countProjects pairs it
     * with includeOrdering false so the aggregate gets no order by.
     */
    private val projectCountColumns: String
        get() = " count(project.uuid) "

    private val projectListUuidColumn: String
        get() {
            // Uuid-only column, so getProjectList can read each row's single text column into a
            // List<String> for the refresh and sort-order methods.
            return " project.uuid "
        }

    // Quotes a value as an SQL string literal, doubling embedded quotes.
    private fun quoted(value: String?): String = "'" + value.toString().replace("'", "''") + "'"

    /**
     * Clauses are appended in a fixed order because SQL needs where conditions before order by,
     * and order by before limit. Each optional argument adds its clause only when set. With every
     * option null or default, the query returns all non-deleted projects that pass the team or
     * owner check. The builder is returned as is and every caller converts it with toString.
     */
    private fun buildProjectListQuery(
            columnString: String,
            userId: String?,
            permission: Int? = 1,
            activatedTeams: Boolean?,
            teamId: String?,
            search: String?,
            filter: ProjectFilterDto? = null,
            projectIds: Set<String>? = null,
            selection: ListSelectionState? = null,
            orderByIds: Set<String>? = null,
            includeOrdering: Boolean = true,
            limit: Int = 0,
    ): StringBuilder {
        val sb = StringBuilder()
        sb.append("select $columnString from projects project ")
        sb.append("left join teams team on team.uuid = project.project_team_id ")
        // Both membership joins keep their conditions in the on clause rather than the where
        // clause, so a project with no team or no membership for this user still appears, with
        // null membership columns. A null userId is quoted as the text 'null', since toString on a
        // null String? gives "null".
        sb.append("left join teammembers teamMember on teamMember.teammember_team_id = team.uuid and teamMember.user = ${quoted(userId)} and teamMember.deleted = 0 ")
        sb.append("left join projectmembers projectMember on projectMember.projectmember_project_id = project.uuid and projectMember.user = ${quoted(userId)} and projectMember.deleted = 0 ")
        sb.append(" where project.deleted = 0 ")
        if (selection != null) {
            // Exclusion applies only when everything is selected and some ids are excluded.
            // Otherwise a non-empty inclusion list restricts rows. With neither, select-all adds no
            // clause and no selection matches no row.
            if (selection.isAllSelected && selection.excludedIds.isNotEmpty()) {
                sb.append(
                        " and project.uuid not in (${selection.excludedIds.joinToString(",") { quoted(it) }}) ",
                )
            } else if (selection.includedIds.isNotEmpty()) {
                // Also reached when everything is selected, nothing is excluded and some ids are
                // included; the inclusion list then still restricts rows. Example: included ids a
                // and b give project.uuid in ('a','b').
                sb.append(
                        " and project.uuid in (${selection.includedIds.joinToString(",") { quoted(it) }}) ",
                )
            } else if (!selection.isAllSelected) {
                sb.append(" and 0 ")
            }
        }

        // Team permission or owner filter
        if (activatedTeams == true) {
            if (!teamId.isNullOrEmpty()) {
                sb.append("and project.project_team_id = ${quoted(teamId)} ")
            }
            // Placed in the where clause, this drops projects whose membership join found no row,
            // since null >= n is not true. With the default permission 1, a member with permission
            // 0 is filtered out; with teamId empty, projects of every team pass.
            sb.append("and projectMember.projectmember_permission >= $permission ")
        } else if (!userId.isNullOrEmpty()) {
            // Without teams, only projects the user owns are listed; with no user id at all, the
            // null-user filter from TaskSqlBuilder applies instead.
            sb.append("and project.user = ${quoted(userId)} ")
        } else {
            sb.append(TaskSqlBuilder.nullUserFilter("project"))
        }

        if (projectIds != null) {
            // A null set adds nothing, while a non-null set, empty or not, goes to andColumnIn.
            // Callers that pass ids strip nulls and duplicates first.
            sb.append(TaskSqlBuilder.andColumnIn("project.uuid", projectIds))
        }

        // Search
        if (!search.isNullOrEmpty()) {
            // The term is wrapped in % wildcards and then escaped by sqlEscapeString, so it
            // matches anywhere in title, employer or description. The parenthesis opened here
            // closes in the third append, which keeps the or terms from escaping the preceding and
            // conditions.
            sb.append(
                    "and (project.project_title like ${DatabaseUtils.sqlEscapeString("%$search%")} ",
            )
            sb.append(
                    "or project.project_employer like ${DatabaseUtils.sqlEscapeString("%$search%")} ",
            )
            sb.append(
                    "or project.project_description like ${DatabaseUtils.sqlEscapeString("%$search%")}) ",
            )
        }

        // Status/Sort Selection
        filter?.let {
            sb.append(TaskSqlBuilder.projectStatusFilter(it.status))
            // Without a filter there is neither a status clause nor an order by. includeOrdering
            // is false for counts and uuid lookups, and orderByIds is forwarded only by
            // queryProjectsRaw.
            if (includeOrdering) sb.append(TaskSqlBuilder.orderByClause(it.sort, it.activeFirst, orderByIds))
        }

        if (limit > 0) {
            // Zero or negative means no limit. Example: limit 20 appends " limit 20" after any
            // order by.
            sb.append(" limit $limit")
        }
        return sb
    }

    private fun projectListColumns(activatedTeams: Boolean?, userId: String?): String {
        // Detail columns for list rows: every project column, then team, team-membership and
        // project-membership columns aliased with a table prefix. For example, team.team_name
        // becomes team_team_name, so same-named columns such as uuid, user and deleted do not
        // collide. Three per-user expressions from TaskSqlBuilder follow; the last has no trailing
        // comma because it ends the select list.
        return " project.*, " +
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
                "projectMember.uuid as projectMember_uuid, " +
                "projectMember.projectmember_permission as projectMember_projectmember_permission, " +
                "projectMember.user as projectMember_user, " +
                "projectMember.projectmember_team_id as projectMember_projectmember_team_id, " +
                "projectMember.projectmember_project_id as projectMember_projectmember_project_id, " +
                "projectMember.projectmember_salary_activated as projectMember_projectmember_salary_activated, " +
                "projectMember.projectmember_salary as projectMember_projectmember_salary, " +
                "projectMember.created as projectMember_created, " +
                "projectMember.updated as projectMember_updated, " +
                "projectMember.deleted as projectMember_deleted, " +
                "projectMember.dirty as projectMember_dirty, " +
                "${TaskSqlBuilder.projectDurationTotal(userId)}, " +
                "${TaskSqlBuilder.projectDurationBreaks(userId)}, " +
                TaskSqlBuilder.projectLastUsage(userId)
    }

    /**
     * Single-project query: the same joins as the list query, matched by uuid and not deleted,
     * with the wider column set from getProjectColumns and no ordering or limit.
     */
    private fun buildProjectQuery(
            projectId: String,
            teamId: String? = null,
            userId: String? = null,
            activatedTeams: Boolean? = false,
            withDetails: Boolean? = false,
    ): StringBuilder {
        val sb = StringBuilder()
        sb.append("select ${getProjectColumns(activatedTeams, userId)} from projects project ")
        sb.append("left join teams team on team.uuid = project.project_team_id ")
        sb.append("left join teammembers teamMember on teamMember.teammember_team_id = team.uuid and teamMember.user = ${quoted(userId)} and teamMember.deleted = 0 ")
        sb.append("left join projectmembers projectMember on projectMember.projectmember_project_id = project.uuid and projectMember.user = ${quoted(userId)} and projectMember.deleted = 0 ")
        sb.append(" where project.uuid = ${quoted(projectId)} and project.deleted = 0 ")

        if (activatedTeams == true) {
            sb.append("and projectMember.projectmember_permission >= 1 ")
            // withDetails raises the bar by adding a second check. Example: a member with
            // permission 1 sees the project when withDetails is false, but not when it is true,
            // because 1 >= 2 fails. queryProjectSummaries always passes false.
            if (withDetails == true) {
                sb.append("and projectMember.projectmember_permission >= 2 ")
            }
            if (!teamId.isNullOrEmpty()) {
                sb.append("and project.project_team_id = ${quoted(teamId)} ")
            }
        } else {
            // Outside team mode the project must belong to the user, or pass the null-user filter
            // when no user id is given.
            if (!userId.isNullOrEmpty()) {
                sb.append("and project.user = ${quoted(userId)} ")
            } else {
                sb.append(TaskSqlBuilder.nullUserFilter("project"))
            }
        }

        return sb
    }

    /**
     * Columns for the single-project query: the same aliased project, team and membership columns
     * as projectListColumns, plus the extra per-user expressions projectSalaryTotal through
     * projectMileage from TaskSqlBuilder.
     */
    private fun getProjectColumns(activatedTeams: Boolean?, userId: String?): String {
        return " project.*, " +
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
                "projectMember.uuid as projectMember_uuid, " +
                "projectMember.projectmember_permission as projectMember_projectmember_permission, " +
                "projectMember.user as projectMember_user, " +
                "projectMember.projectmember_team_id as projectMember_projectmember_team_id, " +
                "projectMember.projectmember_project_id as projectMember_projectmember_project_id, " +
                "projectMember.projectmember_salary_activated as projectMember_projectmember_salary_activated, " +
                "projectMember.projectmember_salary as projectMember_projectmember_salary, " +
                "projectMember.created as projectMember_created, " +
                "projectMember.updated as projectMember_updated, " +
                "projectMember.deleted as projectMember_deleted, " +
                "projectMember.dirty as projectMember_dirty, " +
                "${TaskSqlBuilder.projectDurationTotal(userId)}, " +
                "${TaskSqlBuilder.projectDurationBreaks(userId)}, " +
                "${TaskSqlBuilder.projectSalaryTotal(userId)}, " +
                "${TaskSqlBuilder.projectSalaryBreaks(userId)}, " +
                "${TaskSqlBuilder.projectExpensesTotal(userId)}, " +
                "${TaskSqlBuilder.projectExpensesPaid(userId)}, " +
                "${TaskSqlBuilder.projectMileage(userId)}, " +
                TaskSqlBuilder.projectLastUsage(userId) +
                " "
    }

    /**
     * Listing Project in observedEntities makes the flow re-run the query when the projects table
     * changes. The nullable single-row result arrives as null when no project matches.
     */
    @Transaction
    @RawQuery(observedEntities = [Project::class])
    abstract fun getProjectFlow(query: SupportSQLiteQuery): Flow<ProjectDetails?>

    /**
     * Looks up one project by id with withDetails false, so in team mode permission 1 is enough.
     * Each call builds a new query string and therefore a new flow.
     */
    fun queryProjectSummaries(params: ProjectParams): Flow<ProjectDetails?> {
        val queryString =
                buildProjectQuery(
                        params.projectId,
                        params.teamId,
                        params.userId,
                        params.activatedTeams,
                        false,
                )
        return getProjectFlow(SimpleSQLiteQuery(queryString.toString()))
    }

    @Transaction
    @RawQuery(observedEntities = [Project::class])
    abstract fun getProjectListFlow(query: SupportSQLiteQuery): Flow<List<ProjectDetails>>

    /**
     * Full list query with detail columns; null ids and duplicates are dropped from projectIds,
     * and selection and limit pass through. Ordering comes only from the filter's sort, as no
     * orderByIds are given.
     */
    fun queryProjectList(params: ProjectListParams): Flow<List<ProjectDetails>> {
        val raw =
                buildProjectListQuery(
                        columnString = projectListColumns(params.activatedTeams, params.userId),
                        userId = params.userId,
                        permission = params.permission,
                        activatedTeams = params.activatedTeams,
                        teamId = params.teamId,
                        search = params.search,
                        filter = params.filter,
                        projectIds = params.projectIds?.filterNotNull()?.toSet(),
                        selection = params.selection,
                        limit = params.limit,
                ).toString()
        return getProjectListFlow(SimpleSQLiteQuery(raw))
    }

    @Transaction
    @RawQuery(observedEntities = [Project::class])
    abstract fun getProjectRaw(
            query: SupportSQLiteQuery,
    ): PagingSource<Int, ProjectDetails>

    /**
     * Paged variant: Room's PagingSource pages the query itself. No selection, project ids or
     * limit are passed here, while orderByIds go to the order clause.
     */
    fun queryProjectsRaw(
        params: ProjectListPagingParams
    ): PagingSource<Int, ProjectDetails> {
        val raw =
            buildProjectListQuery(
                columnString = projectListColumns(params.activatedTeams, params.userId),
                userId = params.userId,
                permission = params.permission,
                activatedTeams = params.activatedTeams,
                teamId = params.teamId,
                search = params.search,
                filter = params.filter,
                    orderByIds = params.orderByIds,
            ).toString()
        return getProjectRaw(SimpleSQLiteQuery(raw))
    }

    /**
     * Reads the single text column of each row; paired with the uuid-only column string.
     */
    @RawQuery(observedEntities = [Project::class])
    abstract fun getProjectList(query: SupportSQLiteQuery): List<String>

    abstract fun getAllProjects(): List<Project>

    abstract fun updateProjectSortOrder(projectIds: List<String>, sort: Int, updated: Long)

    abstract fun deleteProject(projectId: String, timestamp: Long)

    abstract fun getProjectCount(): Int

    @RawQuery(observedEntities = [Project::class])
    abstract fun getProjectCountFlow(query: SupportSQLiteQuery): Flow<Int?>

    fun countProjects(params: ProjectListParams): Flow<Int?> {
        val raw =
                buildProjectListQuery(
                        columnString = projectCountColumns,
                        userId = params.userId,
                        permission = params.permission,
                        activatedTeams = params.activatedTeams,
                        teamId = params.teamId,
                        search = params.search,
                        filter = params.filter,
                        includeOrdering = false,
                ).toString()
        return getProjectCountFlow(SimpleSQLiteQuery(raw))
    }

    abstract fun clearProjects()

    /**
     * refreshProject and refreshProjects call all nine sync methods per chunk, records first and
     * teams last, each with the same id batch and timestamp.
     */
    abstract fun syncProjectRecords(projectIds: List<String>, timestamp: Long)

    abstract fun syncProjectTasks(projectIds: List<String>, timestamp: Long)

    abstract fun syncProjectBreaks(projectIds: List<String>, timestamp: Long)

    abstract fun syncProjectExpenses(projectIds: List<String>, timestamp: Long)

    abstract fun syncProjectNotes(projectIds: List<String>, timestamp: Long)

    abstract fun syncProjectTaskTags(projectIds: List<String>, timestamp: Long)

    abstract fun syncProjectMembers(projectIds: List<String>, timestamp: Long)

    abstract fun syncProjectRates(projectIds: List<String>, timestamp: Long)

    abstract fun syncProjectTeams(projectIds: List<String>, timestamp: Long)

    /**
     * Wraps the single id in a list so it takes the same chunked path as refreshProjects. The
     * timestamp is read once before the loop, so every sync call in the refresh gets the same
     * value.
     */
    open fun refreshProject(projectId: String) {
        val ids = listOf(projectId)
        val timestamp = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(ids) { batch ->
            syncProjectRecords(batch, timestamp)
            syncProjectTasks(batch, timestamp)
            syncProjectBreaks(batch, timestamp)
            syncProjectExpenses(batch, timestamp)
            syncProjectNotes(batch, timestamp)
            syncProjectTaskTags(batch, timestamp)
            syncProjectMembers(batch, timestamp)
            syncProjectRates(batch, timestamp)
            syncProjectTeams(batch, timestamp)
        }
    }

    open fun refreshProjects(params: ProjectListParams) {
        // No permission is passed, so the default 1 applies in team mode, and no projectIds are
        // passed either. Selection is honoured, and ordering is off because only uuids are needed.
        val raw =
                buildProjectListQuery(
                                columnString = projectListUuidColumn,
                                userId = params.userId,
                                activatedTeams = params.activatedTeams,
                                teamId = params.teamId,
                                search = params.search,
                                filter = params.filter,
                                selection = params.selection,
                                includeOrdering = false,
                        )
                        .toString()
        // The uuids are read before any sync runs, so the set of projects being refreshed is fixed
        // before the first update.
        val ids = getProjectList(SimpleSQLiteQuery(raw))
        val timestamp = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(ids) { batch ->
            syncProjectRecords(batch, timestamp)
            syncProjectTasks(batch, timestamp)
            syncProjectBreaks(batch, timestamp)
            syncProjectExpenses(batch, timestamp)
            syncProjectNotes(batch, timestamp)
            syncProjectTaskTags(batch, timestamp)
            syncProjectMembers(batch, timestamp)
            syncProjectRates(batch, timestamp)
            syncProjectTeams(batch, timestamp)
        }
    }

    /**
     * Collects uuids of the projects matching the list parameters, including selection and
     * projectIds, then writes sort 0 when isDesc is true and 1 otherwise.
     */
    open fun updateProjectOrder(isDesc: Boolean, params: ProjectListParams) {
        val raw =
                buildProjectListQuery(
                                columnString = projectListUuidColumn,
                                userId = params.userId,
                                permission = params.permission,
                                activatedTeams = params.activatedTeams,
                                teamId = params.teamId,
                                search = params.search,
                                filter = params.filter,
                                projectIds = params.projectIds?.filterNotNull()?.toSet(),
                                selection = params.selection,
                                includeOrdering = false,
                        )
                        .toString()
        val ids = getProjectList(SimpleSQLiteQuery(raw))
        // Unlike the refreshes, currentTimeMillis is read per chunk, so different chunks can get
        // different updated values.
        TaskSqlBuilder.forEachChunk(ids) { batch ->
            updateProjectSortOrder(batch, if (isDesc) 0 else 1, System.currentTimeMillis())
        }
    }

}
