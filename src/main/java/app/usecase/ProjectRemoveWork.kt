/*
 * Implements the fetch step of a SyncInvoker for project list parameters by handing them to the
 * project repository's deleteProjects on the injected IO dispatcher.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.ProjectRepository
import app.filters.ProjectListParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

/**
 * Passes the given [ProjectListParams] to [ProjectRepository.deleteProjects] on the IO dispatcher.
 */
class ProjectRemoveWork(
    applicationContext: Context,
    private val projectRepository: ProjectRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<ProjectListParams, Unit>(applicationContext) {

    // region[ManagerImplementation]
    override suspend fun fetch(params: ProjectListParams) {
        removeProject(params)
    }

    protected suspend fun removeProject(params: ProjectListParams) {
        // The params object is passed as is, without inspection here. fetch completes only after
        // deleteProjects returns, and any exception it throws propagates to the caller.
        withContext(dispatchers.io) {
            projectRepository.deleteProjects(params)
        }
    }
    // endregion
}
