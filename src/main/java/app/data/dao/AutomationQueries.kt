/*
 * Builds SQL at run time for automations joined to their project and runs it through Room raw
 * queries that return one observed row, paged rows, a plain list, a count or a list of uuids.
 * getAutomationListQuery is shared by the list paths, which differ only in the columns and filters
 * they pass, so a page, its count and a bulk action see the same rows. Access depends on
 * activatedTeams: when it is true, a live project membership with enough permission is required;
 * otherwise rows are limited to the user's own rows or to the null-user filter. Writes set
 * deleted, dirty and updated, and the bulk path selects before it writes.
 */
package app.data.dao

import com.quadedor.apps.timesheet.data.entities.Project
import app.model2.AutomationResult
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingSource
import android.database.DatabaseUtils.sqlEscapeString
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import app.db.sql.TaskSqlBuilder
import app.filters.AutomationListParams
import app.filters.AutomationParams
import app.filters.AutomationSearchParams
import app.model.ListSelectionState
import com.quadedor.apps.timesheet.data.entities.Automation

/**
 * Room implements the abstract methods. The concrete methods only assemble SQL text and hand it to
 * the raw-query hooks, which watch the automations and projects tables.
 */
@Dao
abstract class AutomationQueries : ProjectMemberDaoBase<Automation>() {
    /**
     * Emits the automation with its project columns, or null when no row passes the id, deleted
     * and access filters. It re-emits whenever either watched table changes.
     */
    fun observeAutomationById(params: AutomationParams): Flow<AutomationResult?> {
        return observeAutomationQuery(SimpleSQLiteQuery(
            buildAutomationByIdQuery(params.automationId, params.userId, params.activatedTeams).toString()))
    }

    /**
     * Raw SQL is not checked when the code is compiled, so observedEntities names the tables to
     * watch, and the selected aliases have to match the fields of AutomationResult for Room to
     * fill them.
     */
    @RawQuery(observedEntities = [Automation::class, Project::class])
    abstract fun observeAutomationQuery(query: SupportSQLiteQuery): Flow<AutomationResult?>

    /**
     * The user test sits in the membership join's on clause, so the left join keeps the row and
     * gives null membership columns. The where clause then needs permission 1 or more, and a null
     * permission fails that test. Without teams, userId "u1" adds and automation.user = 'u1', and
     * a null or empty userId adds the null-user filter instead.
     */
    private fun buildAutomationByIdQuery(
        automationId: String,
        userId: String?,
        activatedTeams: Boolean?
    ): StringBuilder {
        return StringBuilder().apply {
            if (activatedTeams == true) {
                append("select ${automationColumnsForMember(activatedTeams, userId)} from automations automation ")
                append("left join projects project on project.uuid = automation.automat_project_id ")
                append("left join projectmembers projectMember on projectMember.projectmember_project_id = project.uuid and projectMember.user = ${sqlText(userId)} and projectMember.deleted = 0 ")
            } else {
                append("select ${automationColumnsForMember(activatedTeams, userId)} from automations automation ")
                append("left join projects project on project.uuid = automation.automat_project_id ")
            }
            append(" where automation.uuid = ${sqlText(automationId)} and automation.deleted = 0 ")
            // Only the first matching branch is added, so in teams mode ownership by userId is not
            // checked at all.
            when {
                activatedTeams == true -> append("and projectMember.projectmember_permission >= 1 ")
                !userId.isNullOrEmpty() -> append("and automation.user = ${sqlText(userId)} ")
                else -> append(TaskSqlBuilder.nullUserFilter(prefix = "automation"))
            }
        }
    }

    /**
     * Project columns get a project_ prefix so they do not collide with automation.* names such as
     * uuid, user, created and deleted in the mapped result.
     */
    private fun automationColumnsForMember(
        activatedTeams: Boolean?,
        userId: String?
    ): String {
        return " automation.*, " +
                "project.uuid as project_uuid, " +
                "project.project_team_id as project_project_team_id, " +
                "project.project_title as project_project_title, " +
                "project.project_employer as project_project_employer, " +
                "project.project_description as project_project_description, " +
                "project.project_color as project_project_color, " +
                "project.project_office as project_project_office, " +
                "project.project_status as project_project_status, " +
                "project.project_salary as project_project_salary, " +
                "project.project_salary_visibility as project_project_salary_visibility, " +
                "project.project_task_default_billable as project_project_task_default_billable, " +
                "project.user as project_user, " +
                "project.created as project_created, " +
                "project.updated as project_updated ," +
                "project.deleted as project_deleted ," +
                "project.dirty as project_dirty "
    }

    /**
     * The list queries use this column list and the single-row query uses the other, so a change
     * to the result mapping has to be made in both.
     */
    private fun automationColumnsWithProject(
        activatedTeams: Boolean?,
        userId: String?
    ): String {
        return " automation.*, " +
                "project.uuid as project_uuid, " +
                "project.project_team_id as project_project_team_id, " +
                "project.project_title as project_project_title, " +
                "project.project_employer as project_project_employer, " +
                "project.project_description as project_project_description, " +
                "project.project_color as project_project_color, " +
                "project.project_office as project_project_office, " +
                "project.project_status as project_project_status, " +
                "project.project_salary as project_project_salary, " +
                "project.project_salary_visibility as project_project_salary_visibility, " +
                "project.project_task_default_billable as project_project_task_default_billable, " +
                "project.user as project_user, " +
                "project.created as project_created, " +
                "project.updated as project_updated ," +
                "project.deleted as project_deleted ," +
                "project.dirty as project_dirty "
    }

    /**
     * With only this column the raw query returns plain uuid strings, which is what
     * queryAutomationRows expects.
     */
    private fun automationUuidColumn() = " automation.uuid "

    /**
     * The query then yields a single row holding the number of matching automations.
     */
    private fun automationCountColumn() = " count(automation.uuid) "

    /**
     * Quotes a value for inline SQL: sqlEscapeString wraps it in single quotes and doubles inner
     * quotes, so O'Neil becomes 'O''Neil'. A null is first turned into the text null.
     */
    private fun sqlText(value: String?): String = sqlEscapeString(value.toString())

    /**
     * Every filter after the base where clause starts with and, so the base clause has to stay
     * first. A null filter argument adds nothing, and minPermission defaults to 1.
     */
    private fun getAutomationListQuery(
        columns: String,
        activeUserId: String?,
        minPermission: Int? = 1,
        activatedTeams: Boolean?,
        search: String? = null,
        automatType: Int? = null,
        automatSsid: String? = null,
        automatEnabled: Boolean? = null,
        ids: Set<String>? = null,
        selection: ListSelectionState? = null
    ): StringBuilder {
        return StringBuilder().apply {
            if (activatedTeams == true) {
                append("select $columns from automations automation ")
                append("left join projects project on project.uuid = automation.automat_project_id ")
                append("left join projectmembers projectMember on projectMember.projectmember_project_id = project.uuid and projectMember.user = ${sqlText(activeUserId)} and projectMember.deleted = 0 ")
            } else {
                append("select $columns from automations automation ")
                append("left join projects project on project.uuid = automation.automat_project_id ")
            }
            // Deleted rows and rows with automat_type_id 2 are left out of every list, whatever
            // the other filters.
            append(" where automation.deleted = 0 and automation.automat_type_id != 2 ")
            if (automatEnabled != null) {
                // The Boolean is written as the integer 1 or 0.
                append(" and automation.automat_enabled = ${if (automatEnabled) 1 else 0} ")
            }

            if (automatType != null) {
                append(" and automation.automat_type_id = $automatType ")
            }

            if (!automatSsid.isNullOrEmpty()) {
                // The value is wrapped in % before it is escaped, so abc becomes like '%abc%' and
                // matches anywhere in the ssid. A % or _ inside the value still acts as a
                // wildcard.
                append(" and automation.automat_ssid like ${sqlEscapeString("%$automatSsid%")} ")
            }

            if (selection != null) {
                // Select-all with exclusions becomes not in. Select-all without exclusions adds
                // nothing. Any other selection becomes in over includedIds.
                if (selection.isAllSelected && selection.excludedIds.isNotEmpty()) {
                    append(" and automation.uuid not in (${selection.excludedIds.joinToString(",") { sqlText(it) }}) ")
                } else if (!selection.isAllSelected) {
                    append(" and automation.uuid in (${selection.includedIds.joinToString(",") { sqlText(it) }}) ")
                }
            }

            if (activatedTeams == true) {
                // In teams mode a row needs a live membership at minPermission or above, and it
                // must be owned by the active user or marked as shared.
                append(" and projectMember.projectmember_permission >= $minPermission and (automation.user = ${sqlText(activeUserId)} or automation.automat_shared = 1) ")
            } else if (!activeUserId.isNullOrEmpty()) {
                append("and automation.user = ${sqlText(activeUserId)} ")
            } else {
                append(TaskSqlBuilder.nullUserFilter("automation"))
            }

            if (ids != null) {
                // This is applied after the access filter, and the set is handed to andColumnIn as
                // given.
                append(TaskSqlBuilder.andColumnIn("automation.uuid", ids))
            }

            if (!search.isNullOrEmpty()) {
                // The term is matched anywhere in the project title, the project employer or the
                // automation address. The parentheses keep the or tests inside the and chain, and
                // an automation with no project can still match on its address.
                append("and (project.project_title like ${sqlEscapeString("%$search%")} ")
                append("or project.project_employer like ${sqlEscapeString("%$search%")} ")
                append("or automation.automat_address like ${sqlEscapeString("%$search%")}) ")
            }
            // Enabled automations come first (1 before 0), then rows are sorted by project title.
            // The count and uuid queries carry the same order.
            append(" order by automation.automat_enabled desc, project.project_title asc ")
        }
    }

    /**
     * Pages full rows filtered only by search. Room's raw paging source adds its own limit and
     * offset and invalidates pages when a watched table changes.
     */
    fun automationPagingSource(params: AutomationListParams): PagingSource<Int, AutomationResult> {
        return createAutomationPagingSource(SimpleSQLiteQuery(
            getAutomationListQuery(
                columns = automationColumnsWithProject(params.activatedTeams, params.userId),
                activeUserId = params.userId,
                activatedTeams = params.activatedTeams,
                search = params.search
            ).toString()
        ))
    }

    @RawQuery(observedEntities = [Automation::class, Project::class])
    abstract fun createAutomationPagingSource(query: SupportSQLiteQuery): PagingSource<Int, AutomationResult>

    /**
     * Filters by ids, ssid, type and enabled instead of search, and returns the rows that match
     * now rather than a stream.
     */
    fun getAutomationListFiltered(params: AutomationSearchParams): List<AutomationResult> {
        val query = getAutomationListQuery(
            columns = automationColumnsWithProject(params.activatedTeams, params.userId),
            activeUserId = params.userId,
            minPermission = 1,
            activatedTeams = params.activatedTeams,
            ids = params.ids,
            automatSsid = params.ssid,
            automatType = params.type,
            automatEnabled = params.enabled
        ).toString()

        return queryAutomationList(SimpleSQLiteQuery(query))
    }

    @RawQuery(observedEntities = [Automation::class, Project::class])
    abstract fun queryAutomationList(query: SupportSQLiteQuery): List<AutomationResult>

    /**
     * Uses the same filters as automationPagingSource, so for the same params the count matches
     * the number of paged rows.
     */
    fun observeAutomationCount(params: AutomationListParams): Flow<Int?> {
        return observeAutomationCountQuery(SimpleSQLiteQuery(
            getAutomationListQuery(
                columns = automationCountColumn(),
                activeUserId = params.userId,
                activatedTeams = params.activatedTeams,
                search = params.search
            ).toString()
        ))
    }

    @RawQuery(observedEntities = [Automation::class, Project::class])
    abstract fun observeAutomationCountQuery(query: SupportSQLiteQuery): Flow<Int?>

    @Query("delete from automations")
    abstract fun clearAutomations()

    /**
     * Marks each listed uuid deleted and dirty and sets updated to now. No row is removed.
     */
    @Query("update automations set deleted = 1, dirty = 1, updated = :now where uuid in (:automations)")
    abstract fun saveAutomations(automations: List<String>, now: Long)

    /**
     * The single-row form of the same soft-delete update.
     */
    @Query("update automations set deleted = 1, dirty = 1, updated = :now where uuid = :automationUuid")
    abstract fun markAutomationDeleted(automationUuid: String, now: Long)

    /**
     * Runs one id through the chunked path, so it writes the same columns as the bulk method.
     */
    open fun refreshAutomation(automationId: String) {
        val now = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(listOf(automationId)) {
            saveAutomations(it, now)
        }
    }

    /**
     * Selects the uuids that match the filters and the selection, marks them deleted and dirty,
     * and returns them. The select has to come first: once a row is marked, it fails
     * automation.deleted = 0 and would not be found.
     */
    open fun fetchAutomationList(params: AutomationListParams): List<String> {
        val query = getAutomationListQuery(
            columns = automationUuidColumn(),
            activeUserId = params.userId,
            minPermission = 1,
            activatedTeams = params.activatedTeams,
            search = params.search,
            selection = params.selection
        ).toString()

       val list = queryAutomationRows(SimpleSQLiteQuery(query))

        // A single timestamp is taken before the loop, so every chunk from this call gets the same
        // updated value.
        val now = System.currentTimeMillis()
        TaskSqlBuilder.forEachChunk(list) {
            saveAutomations(it, now)
        }

        return list
    }

    /**
     * Returns the first column of each row, here automation.uuid.
     */
    @RawQuery(observedEntities = [Automation::class, Project::class])
    abstract fun queryAutomationRows(query: SupportSQLiteQuery): List<String>

    /**
     * Reads the entity directly, without the project join or any access filter. It returns null
     * when the row is missing or deleted.
     */
    @Query("select * from automations where uuid = :automationId and deleted = 0")
    abstract fun getAutomationById(automationId: String): Automation?

    @Query("select * from automations where deleted = 0")
    abstract fun getAllAutomations(): List<Automation>

    companion object
}
