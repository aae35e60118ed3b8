/*
 * Shows the stored project filter as form state and writes it back when the screen closes. The
 * filter use case is started at construction, and its flow is mapped to a Success form state.
 * saveAndClose reads the current value of that state.
 */
package app.projectlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.projects.state.ProjectListFilterFormState
import app.ui.BaseViewModel
import app.usecase.SaveProjectFilter
import app.usecase2.FilterListUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SaveProjectFilterViewModel(
    private val saveProjectListFilter: SaveProjectFilter,
    private val observeProjectListFilter: FilterListUseCase2,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    val uiState = observeProjectListFilter.flow.mapLatest {
        Resource.Success(ProjectListFilterFormState(it))
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = Resource.Loading
    )

    init {
        observeProjectListFilter(Unit)
    }

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    fun saveAndClose() {
        // When the state is still Loading or the form is not dirty, nothing is saved and no
        // PopBackStack is sent, so the screen stays open.
        uiState.value.get()?.takeIf { it.isDirty }?.let {
            viewModelScope.launch {
                saveProjectListFilter(it.toFilter())
                // Close the filter screen once the filter is stored
                sendEvent(UiEvent.PopBackStack)
            }
        }
    }
}
