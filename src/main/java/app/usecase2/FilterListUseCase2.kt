/*
 * Exposes the stored project filters as a flow, taking no parameters. flowOn moves the preference
 * reads onto the IO dispatcher, while collection stays in the caller's context.
 */
package app.usecase2

import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto
import app.data.repository.FilterPreferences
import app.sync2.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class FilterListUseCase2(private val filterRepository: FilterPreferences) : FlowUseCase<Unit, ProjectFilterDto>() {

    override fun buildFlow(params: Unit): Flow<ProjectFilterDto> = filterRepository.projectFilters()
        .flowOn(Dispatchers.IO)
}
