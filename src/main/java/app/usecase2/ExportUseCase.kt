package app.usecase2

import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import app.data.repository.ExportFlows
import app.sync2.ChannelFlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class ExportUseCase(
    private val exportRepository: ExportFlows
) : ChannelFlowUseCase<Unit, ExportFilterDto>() {
    /**
     * Repository work runs on the IO dispatcher; the collector keeps its own context.
     */
    override fun execute(params: Unit): Flow<ExportFilterDto> {
        return exportRepository.getExportFilter().flowOn(Dispatchers.IO)
    }

}
