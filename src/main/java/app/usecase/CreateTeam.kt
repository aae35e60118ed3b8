/*
 * Creates a team as a SyncInvoker use case, turning a Params value into a
 * TeamRepository.createTeam call made on the io dispatcher.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.TeamRepository
import app.sync2.SyncInvoker
import kotlinx.coroutines.withContext

class CreateTeam constructor(
    private val applicationContext: Context,
    private val teamRepository: TeamRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : SyncInvoker<CreateTeam.Params, Unit>(applicationContext) {

    data class Params(
        val name: String,
        val description: String?,
        val color: Int?,
        val user: String?,
        val projectSalaryVisibility: Int?,
    )

    override suspend fun fetch(param: Params) {
        withContext(dispatchers.io) {
            // The arguments follow the repository's order, with user first rather than name. A
            // null description becomes an empty string through orEmpty, while color and visibility
            // stay nullable.
            teamRepository.createTeam(
                param.user,
                param.name,
                param.description.orEmpty(),
                param.color,
                param.projectSalaryVisibility,
            )
        }
    }
}
