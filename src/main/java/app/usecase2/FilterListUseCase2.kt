package app.usecase2

import app.data.repository.FilterPreferences
import app.sync2.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class FilterListUseCase2(private val filterRepository: FilterPreferences) : FlowUseCase<Unit, ProjectFilter>() {

    override fun buildFlow(params: Unit): Flow<ProjectFilter> = filterRepository.projectFilters
        .flowOn(Dispatchers.IO)
}
