/*
 * Calls TaskRepository.bulkUpdateStatus with a status, user, project, search text, filter and list
 * selection as a SyncInvoker task. fetch forwards the Params to refreshTasks, which makes the call
 * on the io dispatcher and returns Unit.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TaskRepository
import app.model.ListSelectionState
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import kotlinx.coroutines.withContext

internal class TaskRefreshUseCase(
    private val applicationContext: Context,
    private val taskRepository: TaskRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<TaskRefreshUseCase.Params, Unit>(applicationContext) {

    override suspend fun fetch(params: Params) = refreshTasks(params)

    protected suspend fun refreshTasks(params: Params): Unit = withContext(dispatchers.io) {
        // A null search becomes an empty string before the call, while userId, activatedTeams,
        // projectId and filter are passed through even when null.
        taskRepository.bulkUpdateStatus(
            params.status,
            params.userId,
            params.activatedTeams,
            params.projectId,
            params.search.orEmpty(),
            params.filter,
            params.selection
        )
    }

    /**
     * status and selection are the only fields that can never be null.
     */
    data class Params(
        val status: String,
        val userId: String?,
        val activatedTeams: Boolean?,
        val projectId: String?,
        val search: String?,
        val filter: TaskFilterDto?,
        val selection: ListSelectionState,
    )
}
