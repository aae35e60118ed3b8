/*
 * Refreshes project status through the repository. fetch casts its untyped argument to Params and
 * hands it to refreshProjectList. refreshProjectList switches to the IO dispatcher before calling
 * updateProjectStatus with the active flag and list parameters.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.ProjectRepository
import app.filters.ProjectListParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

class ProjectListUseCase(private val applicationContext: Context, private val projectRepository: ProjectRepository,
                         private val dispatchers: AppCoroutineDispatchers) : SyncInvoker<Any?, Unit>(applicationContext) {

    data class Params(val active: Boolean, val listParams: ProjectListParams)

    /**
     * The cast is unchecked by type, so null or any non-Params argument throws ClassCastException.
     */
    override suspend fun fetch(parameters: Any?) =
            refreshProjectList(parameters as Params)

    protected suspend fun refreshProjectList(params: Params) = withContext(dispatchers.io) {
        projectRepository.updateProjectStatus(params.active, params.listParams)
    }
}
