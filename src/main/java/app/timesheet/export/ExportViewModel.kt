/*
 * Drives the export screen: it combines the signed-in profile with the user settings, loads the
 * saved export filter as an editable form, and runs the export on request. The order is fixed:
 * init requests the settings and collects settingsState, and each successful settings value makes
 * onResourceChanged request the export filter, which fills formState. submitExport needs a Success
 * in both settingsState and formState and a complete form. It then saves the filter and streams
 * export results to the UI as events.
 */
package app.timesheet.export

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics2.Analytics
import app.auth2.AuthRepository
import app.destinations.ExportDestination
import app.export2.ExportFormState
import app.export2.ExportState
import app.ui.BaseScreenViewModel
import app.usecase.ExportUseCase
import app.usecase.SaveExportFilter
import app.usecase2.ExportUseCase as ObserveExportFilter
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.ExportEvent
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ExportViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeExportFilter: ObserveExportFilter,
    private val saveExportFilter: SaveExportFilter,
    private val exportInteractor: ExportUseCase,
    private val savedStateHandle: SavedStateHandle,
) : BaseScreenViewModel() {

    /**
     * Starts as Loading, and submitExport ignores calls until this holds a Success.
     */
    val formState = MutableStateFlow<Resource<ExportFormState>>(Resource.Loading)

    val filterState = observeExportFilter.flow.initForm(
        holder = formState,
        initializer = ::applyNavigationArgs,
    )
        .initResource("filter_not_found")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /**
     * Stays Loading until both the auth flow and the settings flow have emitted at least once,
     * then emits a new Success whenever either one changes, pairing the current profile with the
     * latest settings.
     */
    val settingsState = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.flow,
    ) { authState, userSettings ->
        Resource.Success(ExportState(authState.currentProfile(), userSettings)) as Resource<ExportState>
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    override fun onEvent(event: UiEvent) {
        TODO("Not yet implemented")
    }

    /**
     * The collection below runs for the whole life of viewModelScope, so settingsState never loses
     * its subscriber and keeps its upstream flows active.
     */
    init {
        observeUserSettings(Unit)
        viewModelScope.launch {
            settingsState.collect(::onResourceChanged)
        }
    }

    fun submitExport() {
        if (settingsState.value !is Resource.Success<*>) {
            return
        }
        if (formState.value !is Resource.Success<*>) {
            return
        }
        // The Success checks above are what these non-null assertions rely on.
        val exportState = settingsState.value.get()!!
        val form = formState.value.get()!!
        if (form.complete) {
            // The save and the export run in separate coroutines, so the export does not wait for
            // the filter to be saved.
            viewModelScope.launch { saveExportFilter(form.data) }
            viewModelScope.launch {
                loadingState.emit(true)
                exportInteractor.toFlow(ExportUseCase.Params(exportState.profile, form.data))
                    .collect {
                        Analytics.logEvent("ts_export")
                        sendEvent(ExportEvent.Result(it))
                        // The loading flag returns to false only when the export flow emits, and
                        // every emitted result is logged and sent as its own event.
                        loadingState.emit(false)
                    }
            }
        }
    }

    // Restricts the filter to the project passed as navigation argument, if any.
    private fun applyNavigationArgs(dto: ExportFilterDto): ExportFormState {
        val args = ExportDestination.argsFrom(savedStateHandle)
        // With a projectId of 7, the form's projectIds becomes {7} and replaces any saved
        // selection, while a null projectId leaves the filter unchanged.
        return args.projectId?.let {
            ExportFormState(dto.copy(projectIds = setOf(it)))
        } ?: ExportFormState(dto)
    }

    // Loads the export filter once account and settings are available.
    private fun onResourceChanged(resource: Resource<ExportState>) = when (resource) {
        is Resource.Success -> {
            // Runs on every Success, so each change of auth state or settings requests the filter
            // again.
            observeExportFilter(Unit)
        }
        else -> {}
    }
}
