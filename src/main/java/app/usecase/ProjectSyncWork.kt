/*
 * Implements the fetch step of a SyncInvoker for single-project parameters. It unpacks
 * ProjectParams into named arguments for the project repository's deleteProject and runs that call
 * on the IO dispatcher, suspending until it finishes.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.ProjectRepository
import app.filters.ProjectParams
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

/**
 * Passes the given [ProjectParams] to [ProjectRepository.deleteProject] on the IO dispatcher.
 */
class ProjectSyncWork(
    applicationContext: Context,
    private val projectRepository: ProjectRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<ProjectParams, Unit>(applicationContext) {

    // region[ManagerImplementation]
    override suspend fun fetch(params: ProjectParams) {
        syncProject(params)
    }

    protected suspend fun syncProject(params: ProjectParams) {
        withContext(dispatchers.io) {
            // Named arguments pair each field explicitly. activatedTeams feeds checkPermission, so
            // renaming either side must keep that pairing.
            projectRepository.deleteProject(
                projectId = params.projectId,
                userId = params.userId,
                checkPermission = params.activatedTeams,
                teamId = params.teamId,
            )
        }
    }
    // endregion
}
