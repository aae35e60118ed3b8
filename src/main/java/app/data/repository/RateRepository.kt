package app.data.repository

import app.model2.RateWrapper
import app.data.dao.RateQueryBase
import app.data.dao.TeamMemberDao
import app.model.ListSelectionState
import com.quadedor.apps.timesheet.base.DataPermissionException
import com.quadedor.apps.timesheet.data.entities.Rate
import kotlinx.coroutines.flow.Flow

/**
 * Wraps a rate DAO and adds permission checks for writes based on team roles. Query, count and raw
 * summary methods forward their filters unchanged. loadRates uses a per-user lookup only when
 * checking is requested and a userId is present. Insert, update and delete throw
 * DataPermissionException when checkPermission is true and the caller's team member row is missing
 * or lacks the manager or admin role.
 */
class RateRepository(
    private val rateDao: RateQueryBase,
    private val teamMemberDao: TeamMemberDao,
) : SyncRepository(rateDao) {

    /**
     * Gives the same result as isRateManager. insertRate uses it, with the rate's own user as the
     * caller.
     */
    private fun isTeamManager(userId: String, teamId: String): Boolean =
        teamMemberDao.getTeamMember(userId, teamId)?.isManagerOrAdmin ?: false

    // Rates are managed by the team; the rate itself is not consulted.
    private fun isRateManager(userId: String, rateId: String, teamId: String): Boolean =
        teamMemberDao.getTeamMember(userId, teamId)?.isManagerOrAdmin ?: false

    fun hasRates(): Boolean = rateDao.getRateCount() > 0

    /**
     * Forwards the filters and the selection state to refreshRates and returns nothing.
     */
    fun queryRates(
        userId: String?,
        showDisabled: Boolean?,
        teamId: String?,
        projectId: String?,
        orderByValue: String?,
        selection: ListSelectionState,
    ) {
        rateDao.refreshRates(userId, showDisabled, teamId, projectId, orderByValue, selection)
    }

    /**
     * Emits a nullable count for the same filters that queryRates takes.
     */
    fun observeRates(
        userId: String?,
        showDisabled: Boolean?,
        teamId: String?,
        projectId: String?,
        orderByValue: String?,
    ): Flow<Int?> =
        rateDao.countRates(userId, showDisabled, teamId, projectId, orderByValue)

    fun observeRate(
        rateId: String,
        userId: String?,
        showDisabled: Boolean?,
        orderByValue: Boolean?,
    ): Flow<RateWrapper?> =
        rateDao.queryRate(rateId, userId, showDisabled, orderByValue)

    fun getRateSummaries(
        userId: String?,
        showDisabled: Boolean?,
        teamId: String?,
        projectId: String?,
        orderByValue: String?,
    ) =
        rateDao.queryRateRaw(userId, showDisabled, teamId, projectId, orderByValue)

    /**
     * With checkPermission true but userId null, the else branch runs and loads the rate by id
     * alone.
     */
    suspend fun loadRates(userId: String?, rateId: String, checkPermission: Boolean?): RateWrapper? =
        if (checkPermission == true && userId != null) {
            rateDao.loadRateByUserSuspend(userId, rateId)
        } else {
            rateDao.loadRateSuspend(rateId)
        }

    suspend fun insertRate(rate: Rate, checkPermission: Boolean?) {
        // Because && short-circuits, rate.user and rate.teamId are dereferenced only when
        // checking. A rate lacking them can therefore be inserted when checkPermission is false or
        // null.
        if (checkPermission == true && !isTeamManager(rate.user!!, rate.teamId!!)) {
            throw DataPermissionException("Missing Insert permission")
        }
        rateDao.insert(rate)
    }

    /**
     * The caller is userId, not rate.user. When checking, userId and rate.teamId must be non-null.
     */
    suspend fun updateRate(rate: Rate, userId: String?, checkPermission: Boolean?) {
        if (checkPermission == true) {
            if (!isRateManager(userId!!, rate.id, rate.teamId!!)) {
                throw DataPermissionException("Missing Update permission")
            }
            rateDao.update(rate)
            return
        }
        rateDao.update(rate)
    }

    /**
     * teamId comes from the caller, not from a stored rate. When checking, a null userId or teamId
     * throws NullPointerException.
     */
    fun deleteRate(rateId: String, teamId: String?, userId: String?, checkPermission: Boolean?) {
        if (checkPermission == true) {
            if (!isRateManager(userId!!, rateId, teamId!!)) {
                throw DataPermissionException("Missing Delete permission")
            }
            rateDao.refreshRate(rateId)
            return
        }
        rateDao.refreshRate(rateId)
    }
}
