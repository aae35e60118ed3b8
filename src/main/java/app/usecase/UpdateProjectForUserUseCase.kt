/*
 * Updates a project for a user. fetch casts its argument to Params, then updateProjectForUser
 * calls updateProject on the IO dispatcher with the project, the user id and the teams flag.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.ProjectRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Project
import kotlinx.coroutines.withContext

class UpdateProjectForUserUseCase(private val applicationContext: Context, private val projectRepository: ProjectRepository,
                                  private val dispatchers: AppCoroutineDispatchers) : SyncInvoker<Any?, Unit>(applicationContext) {

    data class Params(val project: Project, val userId: String?, val activatedTeams: Boolean?)

    override suspend fun fetch(parameters: Any?) =
            updateProjectForUser(parameters as Params)

    /**
     * withContext suspends the caller until the repository call completes, so fetch returns only
     * after the update finishes or throws.
     */
    protected suspend fun updateProjectForUser(params: Params) = withContext(dispatchers.io) {
        projectRepository.updateProject(params.project, params.userId, params.activatedTeams)
    }
}
