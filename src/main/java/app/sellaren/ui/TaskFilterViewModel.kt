/*
 * Turns a stored task filter into editable form state and saves it back when applied. The observe
 * use case's flow is mapped to a Success form state and held as a StateFlow that starts as
 * Loading. Observation begins at construction, and applyFilter reads the current value, checks it,
 * then saves it and asks to leave the screen.
 */
package app.sellaren.ui

import androidx.lifecycle.viewModelScope
import tasks.TaskFilterFormState
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import logging.Logger
import app.ui.BaseViewModel
import app.usecase.SaveTaskFilterAction
import app.usecase2.FilterUseCase
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TaskFilterViewModel(
    private val saveTaskListFilter: SaveTaskFilterAction,
    private val observeTaskListFilter: FilterUseCase,
) : BaseViewModel() {

    val uiState: StateFlow<Resource<TaskFilterFormState>> =
        observeTaskListFilter.flow
            .mapLatest { dto ->
                Resource.Success(
                        TaskFilterFormState(dto as TaskFilterDto)
                )
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    init {
        // Runs after uiState is set up, since Kotlin runs property initializers and init blocks in
        // declaration order.
        observeTaskListFilter(Unit)
    }

    fun applyFilter() {
        val filter = uiState.value.get()
        // A null value and an invalid form are handled alike: log and return.
        if (filter == null || !filter.isValid()) {
            Logger.warn("TaskFilter not valid")
            return
        }

        viewModelScope.launch {
            val dto = filter.toTaskFilterDto()
            saveTaskListFilter.execute(dto)
            // Sent only once execute returns, so an exception from saving skips navigation.
            sendEvent(UiEvent.PopBackStack)
        }
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }
}
