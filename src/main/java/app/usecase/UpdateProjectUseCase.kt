/*
 * Stores a project through the repository. fetch casts its argument to Params, and updateProject
 * runs insertProject on the IO dispatcher.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.ProjectRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.withContext

class UpdateProjectUseCase(private val applicationContext: Context, private val projectRepository: ProjectRepository,
                           private val dispatchers: AppCoroutineDispatchers) : SyncInvoker<Any?, Unit>(applicationContext) {

    /**
     * activatedTeams is nullable and passed through unchanged, so a null reaches the repository as
     * is.
     */
    data class Params(val project: Project, val activatedTeams: Boolean?)

    override suspend fun fetch(parameters: Any?) =
            updateProject(parameters as Params)

    /**
     * The repository call here is insertProject, unlike the updateProject call made by the
     * per-user use case.
     */
    protected suspend fun updateProject(params: Params) = withContext(dispatchers.io) {
        projectRepository.insertProject(params.project, params.activatedTeams)
    }
}
