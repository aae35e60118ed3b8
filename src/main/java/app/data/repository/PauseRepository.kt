/*
 * Wraps PauseDao for storing, stopping, deleting and observing pauses, and hands the dao to
 * SyncRepository. Writes that add or change a pause are followed by stopTaskPauses, called with
 * the pause's task id, id and lastUpdate, so that correction runs after the row is stored. Reads
 * come back as flows, paging sources or a single snapshot.
 */
package app.data.repository

import com.quadedor.apps.timesheet.data.dtos.PauseCounterDto
import com.quadedor.apps.timesheet.data.dtos.PauseItem
import app.model2.PauseWrapper
import androidx.paging.PagingSource
import app.data.dao.PauseDao
import app.filters.PauseListParams
import app.filters.PauseParams
import logging.Logger
import com.quadedor.apps.timesheet.data.entities.Pause
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class PauseRepository(private val pauseDao: PauseDao) :
    SyncRepository(pauseDao) {
    suspend fun insertPause(pause: Pause) {
        pauseDao.insert(pause)
    }

    suspend fun updatePause(pause: Pause, source: String? = null, notify: Boolean? = false): Any? {
        Logger.log("PauseStop: Update Pause")

        // The update must land before stopTaskPauses runs, since that call receives this pause's
        // id and lastUpdate; its result is returned to the caller unchanged.
        pauseDao.update(pause)
        Logger.log("PauseStop: Make BreakCorrection")
        return pauseDao.stopTaskPauses(pause.taskId, pause.id, pause.lastUpdate)
    }

    fun stopPause(id: String, endDateTime: String, lastUpdate: Long) {
        pauseDao.updatePauseRange(id, endDateTime, lastUpdate)
    }

    suspend fun savePause(pause: Pause, notify: Boolean?) {
        // Same order as updatePause, inserting first, but the stopTaskPauses result is discarded
        // here.
        pauseDao.insert(pause)
        pauseDao.stopTaskPauses(pause.taskId, pause.id, pause.lastUpdate)
    }

    fun deletePauseById(id: String) {
        pauseDao.deletePause(id)
    }

    fun updatePauses(params: PauseListParams) {
        // Deletes the pauses matching params through the dao.
        pauseDao.deletePausesByParams(params)
    }

    suspend fun findPause(params: PauseParams): PauseWrapper? {
        // first() suspends until the flow emits once and then cancels it, giving a one-time read
        // of the data that observePauseSummary streams.
        return pauseDao.getPauseFlow(params).first()
    }

    /**
     * Emits the count and total duration of matching pauses, not the pauses themselves.
     */
    fun observePauses(params: PauseListParams): Flow<PauseCounterDto> {
        return pauseDao.getPauseCount(params)
    }

    fun observePauseSummary(params: PauseParams): Flow<PauseWrapper?> {
        return pauseDao.getPauseFlow(params)
    }

    fun pagedPauses(params: PauseListParams): PagingSource<Int, PauseWrapper> {
        return pauseDao.loadPauseList(params)
    }
}
