/*
 * Saves a pause record. fetch casts its untyped argument to Params and passes it to updatePause.
 * updatePause runs savePause on the IO dispatcher, passing along the optional activatedTeams flag.
 */
package app.usecase

import android.content.Context
import app.core.AppCoroutineDispatchers
import app.data.repository.PauseRepository
import app.sync2.SyncInvoker
import com.quadedor.apps.timesheet.data.entities.Pause
import kotlinx.coroutines.withContext

class UpdatePauseUseCase(private val applicationContext: Context, private val pauseRepository: PauseRepository,
                         private val dispatchers: AppCoroutineDispatchers) : SyncInvoker<Any?, Unit>(applicationContext) {

    data class Params(val pause: Pause, val activatedTeams: Boolean?)

    /**
     * Null or any other argument type makes this cast throw ClassCastException.
     */
    override suspend fun fetch(parameters: Any?) =
            updatePause(parameters as Params)

    protected suspend fun updatePause(params: Params) = withContext(dispatchers.io) {
        pauseRepository.savePause(params.pause, params.activatedTeams)
    }
}
