/*
 * Streams application settings from the settings repository as a parameterless flow use case.
 */
package app.usecase2

import com.quadedor.apps.timesheet.data.dtos.settings.ApplicationSettings
import app.data.repository.SettingsRepository
import app.sync2.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class ApplicationSettingsUseCase(
    private val applicationSettingsRepository: SettingsRepository
) : FlowUseCase<Unit, ApplicationSettings>() {
    /**
     * flowOn moves collection of the repository flow to Dispatchers.IO, while collectors
     * downstream keep their own context.
     */
    override fun buildFlow(params: Unit): Flow<ApplicationSettings> =
        applicationSettingsRepository.observeSettings().flowOn(Dispatchers.IO)
}
