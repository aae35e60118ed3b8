/*
 * Updates the stored task list for a filter by calling TaskRepository.updateTasksByFilter on the
 * IO dispatcher, as the fetch step of a SyncInvoker that returns Unit.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TaskRepository
import app.model.ListSelectionState
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import kotlinx.coroutines.withContext

class FetchTasksUseCase(
    private val applicationContext: Context,
    private val taskRepository: TaskRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<FetchTasksUseCase.Params, Unit>(applicationContext) {
    data class Params(
        val userId: String?,
        val activatedTeams: Boolean?,
        val projectId: String?,
        val search: String?,
        val filter: TaskFilterDto?,
        val selection: ListSelectionState
    )

    override suspend fun fetch(params: Params) {
        withContext(dispatchers.io) {
            // Arguments are positional, so their order must match updateTasksByFilter's parameter
            // list; a null search becomes an empty string, while other nulls pass through.
            taskRepository.updateTasksByFilter(
                params.userId,
                params.activatedTeams,
                params.projectId,
                params.search.orEmpty(),
                params.filter,
                params.selection
            )
        }
    }
}
