/*
 * Runs a subclass's fetch and then, if enabled, starts the sync service. load returns the fetched
 * result directly, while loadWithStatus and invoke report progress as a flow of started, success
 * or error statuses.
 */
package app.sync2

import android.content.Context
import com.quadedor.apps.timesheet.base.InvokeError
import com.quadedor.apps.timesheet.base.InvokeStarted
import com.quadedor.apps.timesheet.base.InvokeStatus
import com.quadedor.apps.timesheet.base.InvokeSuccess
import com.quadedor.apps.timesheet.service.sync.SyncService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

abstract class SyncInvoker<P, R>(
    private val context: Context,
    private val syncEnabled: Boolean = true,
) {
    suspend fun load(params: P): R {
        val result = fetch(params)
        sync()
        return result
    }

    operator fun invoke(params: P): Flow<InvokeStatus> = loadWithStatus(params)

    /**
     * catch turns any exception from fetch or sync into InvokeError; the fetched result itself is
     * not emitted.
     */
    fun loadWithStatus(params: P) = flow<InvokeStatus> {
        emit(InvokeStarted)
        fetch(params)
        sync()
        emit(InvokeSuccess)
    }.catch { error ->
        emit(InvokeError(error))
    }

    protected abstract suspend fun fetch(params: P): R

    private fun sync() {
        if (syncEnabled) {
            SyncService.start(context)
        }
    }
}
