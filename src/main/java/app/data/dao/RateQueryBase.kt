/*
 * Builds raw SQL for rate lists, counts, single rates and uuid lists, and runs it through Room
 * @RawQuery methods returning a PagingSource, flows or a list. buildRateListQuery joins each rate
 * to its team and to the user's team membership. It then adds selection, team-or-owner scope,
 * title search, status filter and optional title ordering. Count and uuid variants reuse it with
 * other column strings and ordering off. refreshRates reads matching uuids and hands them in
 * chunks to the record and team sync methods with one shared timestamp.
 */
package app.data.dao

import app.model2.RateWrapper
import com.quadedor.apps.timesheet.data.entities.Rate
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.RawQuery
import androidx.room.Transaction
import app.db.sql.TaskSqlBuilder
import app.model.ListSelectionState
import android.database.DatabaseUtils

/** SQL query construction and refresh logic for rates. */
@Dao
abstract class RateQueryBase : ProjectMemberDaoBase<Rate>() {

    abstract fun getRateCount(): Int

    abstract suspend fun loadRateSuspend(rateId: String): RateWrapper?

    abstract suspend fun loadRateByUserSuspend(rateId: String, userId: String): RateWrapper?

    private val rateUuidColumn: String
        get() {
            // Uuid-only column, read by getRateList as a List<String> for refreshRates.
            return " rate.uuid "
        }

    @Transaction
    @RawQuery(observedEntities = [Rate::class])
    abstract fun getRateList(query: SupportSQLiteQuery): List<String>

    /**
     * Room's PagingSource loads this query page by page and is invalidated when the rates table
     * changes, since Rate is an observed entity.
     */
    @Transaction
    @RawQuery(observedEntities = [Rate::class])
    abstract fun getRateRaw(query: SupportSQLiteQuery): PagingSource<Int, RateWrapper>

    abstract fun deleteRate(rateId: String, updated: Long)

    /**
     * Count flow that re-emits whenever the rates table changes.
     */
    @RawQuery(observedEntities = [Rate::class])
    @Transaction
    abstract fun getRateCountFlow(query: SupportSQLiteQuery): Flow<Int?>

    abstract fun clearRates()

    /**
     * refreshRate and refreshRates call syncRateRecords before syncRateTeams with the same ids and
     * timestamp.
     */
    abstract fun syncRateRecords(rateIds: List<String>, timestamp: Long)

    abstract fun syncRateTeams(rateIds: List<String>, timestamp: Long)

    private val rateCountColumns: String
        get() {
            // Count column; countRates pairs it with orderByTitle false so the aggregate gets no
            // order by.
            return " count(rate.uuid) "
        }

    // Quotes a value as an SQL string literal, doubling embedded quotes.
    private fun quoted(value: String?): String = "'" + value.toString().replace("'", "''") + "'"

    /**
     * Builds the rate list query as joins, then selection, scope, search, status and ordering.
     * There is no project membership join and no limit. Ordering is a fixed case-insensitive sort
     * by title, not a configurable one.
     */
    private fun buildRateListQuery(
            columnString: String,
            userId: String?,
            activatedTeams: Boolean?,
            teamId: String?,
            search: String?,
            status: String?,
            selection: ListSelectionState? = null,
            orderByTitle: Boolean = true,
    ): StringBuilder {
        val sb = StringBuilder()
        sb.append("select $columnString from rates rate ")
        sb.append("left join teams team on team.uuid = rate.rate_team_id ")
        sb.append("left join teammembers teamMember on teamMember.teammember_team_id = team.uuid and teamMember.user = ${quoted(userId)} and teamMember.deleted = 0 ")
        // The always-true 1=1 leaves results unchanged.
        sb.append(" where 1=1 and rate.deleted = 0 ")
        // Select-all with exclusions gives not in. Otherwise a non-empty inclusion list gives in,
        // even when select-all is set. With neither list and nothing selected, and 0 matches no
        // row.
        if (selection != null) {
            if (selection.isAllSelected && selection.excludedIds.isNotEmpty()) {
                sb.append(
                        " and rate.uuid not in (${selection.excludedIds.joinToString(",") { quoted(it) }}) ",
                )
            } else if (selection.includedIds.isNotEmpty()) {
                sb.append(
                        " and rate.uuid in (${selection.includedIds.joinToString(",") { quoted(it) }}) ",
                )
            } else if (!selection.isAllSelected) {
                sb.append(" and 0 ")
            }
        }
        if (activatedTeams == true) {
            // In team mode, rates are scoped by team only, with no permission check. A null teamId
            // is quoted as the text 'null' and matches only a team id holding that text.
            sb.append("and rate.rate_team_id = ${quoted(teamId)} ")
        } else {
            if (!userId.isNullOrEmpty()) {
                // Otherwise only the user's own rates are listed, or the null-user filter applies
                // when no user id is given.
                sb.append("and rate.user = ${quoted(userId)} ")
            } else {
                sb.append(TaskSqlBuilder.nullUserFilter("rate"))
            }
        }

        if (!search.isNullOrEmpty()) {
            // Only the title is searched; the term is wrapped in % and escaped by sqlEscapeString,
            // so it matches anywhere in the title.
            sb.append(
                    "and rate.rate_title like ${DatabaseUtils.sqlEscapeString("%$search%")} ",
            )
        }

        // Null, empty and "all" add no status clause; any other value is passed to
        // rateArchivedFilter.
        if (!status.isNullOrEmpty() && status != "all") {
            sb.append(TaskSqlBuilder.rateArchivedFilter(status))
        }

        if (orderByTitle) {
            // lower() makes the sort case-insensitive, e.g. "apple" comes before "Banana".
            sb.append(" order by lower(rate.rate_title) asc ")
        }

        return sb
    }

    /**
     * Columns for paged list rows: every rate column plus team and team-membership columns under
     * prefixed aliases such as team_team_name, so same-named columns like uuid and user stay
     * apart.
     */
    private fun getRateColumnsSimple(teamId: String?, userId: String?): String {
        return " rate.*, " +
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
                "teamMember.dirty as teamMember_dirty "
    }

    /**
     * Builds the single-rate query by uuid, with the same joins as the list query.
     */
    private fun buildRateQuery(
            rateId: String,
            userId: String?,
            activatedTeams: Boolean?,
            withDetails: Boolean?,
    ): StringBuilder {
        val sb = StringBuilder()
        sb.append("select ${getRateColumns(activatedTeams, userId)} from rates rate ")
        sb.append("left join teams team on team.uuid = rate.rate_team_id ")
        sb.append("left join teammembers teamMember on teamMember.teammember_team_id = team.uuid and teamMember.user = ${quoted(userId)} and teamMember.deleted = 0 ")
        sb.append(" where rate.uuid = ${quoted(rateId)} and rate.deleted = 0 ")

        if (activatedTeams == true) {
            if (withDetails == true) {
                // withDetails true requires team permission 2 or higher. A rate without a
                // membership row for the user then drops out, because its permission is null. With
                // withDetails false, team mode adds no scope at all, so any non-deleted rate with
                // this id matches.
                sb.append("and teamMember.teammember_permission >= 2 ")
            }
        } else {
            if (!userId.isNullOrEmpty()) {
                sb.append("and rate.user = ${quoted(userId)} ")
            } else {
                sb.append(TaskSqlBuilder.nullUserFilter("rate"))
            }
        }

        return sb.append(" order by lower(rate.rate_title) asc ")
    }

    private fun getRateColumns(activatedTeams: Boolean?, userId: String?): String {
        return " rate.*, " +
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
                "teamMember.dirty as teamMember_dirty "
    }

    /**
     * Emits the first row of the single-rate query, or null when none matches, and emits again
     * whenever the rates table changes.
     */
    @RawQuery(observedEntities = [Rate::class])
    @Transaction
    abstract fun observeRateList(query: SupportSQLiteQuery): Flow<RateWrapper?>

    abstract fun getAllRates(): List<Rate>

    /**
     * Paged list query with full columns and title ordering; no selection is applied.
     */
    fun queryRateRaw(
            userId: String?,
            activatedTeams: Boolean?,
            teamId: String?,
            search: String?,
            status: String?,
    ): PagingSource<Int, RateWrapper> {
        val rawQuery =
                buildRateListQuery(
                                columnString = getRateColumnsSimple(teamId, userId),
                                userId = userId,
                                activatedTeams = activatedTeams,
                                teamId = teamId,
                                search = search,
                                status = status,
                        )
                        .toString()
        return getRateRaw(SimpleSQLiteQuery(rawQuery))
    }

    /**
     * Counts rates under the same filters as queryRateRaw, with ordering off.
     */
    fun countRates(
            userId: String?,
            activatedTeams: Boolean?,
            teamId: String?,
            search: String?,
            status: String?,
    ): Flow<Int?> {
        val rawQuery =
                buildRateListQuery(
                                columnString = rateCountColumns,
                                userId = userId,
                                activatedTeams = activatedTeams,
                                teamId = teamId,
                                search = search,
                                status = status,
                                orderByTitle = false,
                        )
                        .toString()
        return getRateCountFlow(SimpleSQLiteQuery(rawQuery))
    }

    /**
     * Observes one rate; in team mode, withDetails decides whether team permission 2 is required.
     */
    fun queryRate(
            rateId: String,
            userId: String?,
            activatedTeams: Boolean?,
            withDetails: Boolean?,
    ): Flow<RateWrapper?> {
        val rawQuery = buildRateQuery(rateId, userId, activatedTeams, withDetails).toString()
        return observeRateList(SimpleSQLiteQuery(rawQuery))
    }

    /**
     * Single-id refresh: both sync methods are called directly without forEachChunk, records
     * before teams, with one timestamp.
     */
    open fun refreshRate(rateId: String) {
        val items = listOf(rateId)
        val timestamp = System.currentTimeMillis()

        syncRateRecords(items, timestamp)
        syncRateTeams(items, timestamp)
    }

    /**
     * selection is required here and passed to the builder, so only selected rates are refreshed;
     * ordering is off because only uuids are read.
     */
    open fun refreshRates(
            userId: String?,
            activatedTeams: Boolean?,
            teamId: String?,
            search: String?,
            status: String?,
            selection: ListSelectionState,
    ) {

        val rawQuery =
                buildRateListQuery(
                                columnString = rateUuidColumn,
                                userId = userId,
                                activatedTeams = activatedTeams,
                                teamId = teamId,
                                search = search,
                                status = status,
                                selection = selection,
                                orderByTitle = false,
                        )
                        .toString()

        // Uuids are read first, then synced in batches that all share the timestamp taken just
        // below.
        val items = getRateList(SimpleSQLiteQuery(rawQuery))
        val timestamp = System.currentTimeMillis()

        TaskSqlBuilder.forEachChunk(items) { batch ->
            syncRateRecords(batch, timestamp)
            syncRateTeams(batch, timestamp)
        }
    }
}
