package app.usecase

import app.core.AppCoroutineDispatchers
import app.export3.TimesheetExporter2
import app.sync2.SuspendProducer
import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import com.quadedor.apps.timesheet.data.dtos.ExportResult
import com.quadedor.apps.timesheet.data.entities.Profile
import kotlinx.coroutines.withContext

class ExportUseCase(
    private val dispatchers: AppCoroutineDispatchers,
    private val exportProvider: TimesheetExporter2,
) : SuspendProducer<ExportUseCase.Params, ExportResult>() {
    /**
     * Runs the export on the io dispatcher and returns the exporter's result unchanged. A
     * null profile is passed through as is.
     */
    override suspend fun produce(params: Params): ExportResult {
        return withContext(dispatchers.io) {
            exportProvider.export(params.profile, params.filter)
        }
    }

    /**
     * profile may be null; filter is required.
     */
    data class Params(
        val profile: Profile?,
        val filter: ExportFilterDto
    )

}
