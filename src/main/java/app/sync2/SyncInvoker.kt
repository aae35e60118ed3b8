package app.sync2

import android.content.Context
import com.quadedor.apps.timesheet.base.InvokeError
import com.quadedor.apps.timesheet.base.InvokeStarted
import com.quadedor.apps.timesheet.base.InvokeSuccess
import com.quadedor.apps.timesheet.service.sync.SyncService
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

abstract class SyncInvoker(
    private val context: Context,
    private val syncEnabled: Boolean = true,
) {
    /**
     * Sync starts only after fetch returns; a fetch exception skips it.
     */
    suspend fun load(params: Any?) {
        fetch(params)
        sync()
    }

    /**
     * If fetch throws, sync is skipped and InvokeError replaces InvokeSuccess.
     */
    fun loadWithStatus(params: Any?) = flow<Any> {
        emit(InvokeStarted)
        fetch(params)
        sync()
        emit(InvokeSuccess)
    }.catch { error ->
        emit(InvokeError(error))
    }

    protected abstract suspend fun fetch(params: Any?)

    private fun sync() {
        if (syncEnabled) {
            SyncService.start(context)
        }
    }
}
