/*
 * Builds the dashboard's statistics state from the signed-in account, user settings, a search
 * query, a task filter and a selected project. The five sources are combined into a SettingsFilter
 * summary. Every successful summary is turned into TaskListParams and submitted to the statistics
 * use cases. Their outputs are exposed as StateFlows that start as Loading. The init block must
 * run first: it starts the settings and filter use cases and collects the summary for as long as
 * the view model lives.
 */
package app.dashboard

import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.filters.TaskListParams
import app.statistics.SettingsFilter
import app.ui.BaseViewModel
import app.usecase2.FilterUseCase
import app.usecase2.ProgressStatisticUseCase
import app.usecase2.ProjectStatisticUseCase
import app.usecase2.StatisticsUseCase
import app.usecase2.TagStatisticUseCase
import app.usecase2.UserPreferencesUseCase2
import app.usecase2.WeeklyStatisticUseCase
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val accountService: AuthRepository,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val observeTaskListFilter: FilterUseCase,
    private val observeStatistics: StatisticsUseCase,
    private val observeStatisticsProgress: ProgressStatisticUseCase,
    private val observeStatisticsWeekly: WeeklyStatisticUseCase,
    private val observeStatisticsProject: ProjectStatisticUseCase,
    private val observeStatisticsTag: TagStatisticUseCase,
) : BaseViewModel() {

    private val query = MutableStateFlow<String?>(null)

    // The project whose statistics are shown; null shows all projects.
    private val projectId = MutableStateFlow<String?>(null)

    private val isRefreshing = MutableStateFlow(false)

    /**
     * combine emits only after all five sources have emitted once. projectId's value is ignored
     * here, but including it means a new project id re-emits the summary, and handleResource then
     * reads projectId.value. A task filter that is not a TaskFilterDto becomes null through the
     * as? cast.
     */
    private val combined = combine(
        accountService.getAuthStateFlow(),
        observeUserSettings.output,
        query,
        observeTaskListFilter.output,
        projectId,
    ){ accountState, userSettings, filterQuery, taskFilter, _ ->
        Resource.Success(SettingsFilter(accountState.currentProfile(), userSettings, filterQuery, taskFilter as? TaskFilterDto))
    }

    /**
     * The collector in init subscribes for the whole life of viewModelScope, so the five-second
     * WhileSubscribed timeout never stops this upstream while the view model exists.
     */
    val summaryState = combined
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    /**
     * Each statistics state stays Loading until its use case emits, which first follows a submit
     * from handleResource.
     */
    val statisticsState = observeStatistics
        .output
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    val progressState = observeStatisticsProgress
        .output
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    val weeklyState = observeStatisticsWeekly
        .output
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    val projectState = observeStatisticsProject
        .output
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

    val tagState = observeStatisticsTag
        .output
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)


    init {
        // Both use cases feed combine, so no summary appears until they have been submitted and
        // emit.
        observeUserSettings.submit(Unit)

        observeTaskListFilter.submit(Unit)

        // Each summary emission drives one round of statistics submissions.
        viewModelScope.launch {
            summaryState.collect { state ->
                handleResource(state)
            }
        }
    }

    override fun onEvent(event: UiEvent) {

    }

    /**
     * MutableStateFlow drops a value equal to the current one, so passing the same id twice
     * triggers no recompute.
     */
    fun setProjectId(id: String?) {
        projectId.value = id
    }

    // Emits a new search query; the summary and statistics are recomputed from it.

    fun search(search: String?) {
        // emit on a MutableStateFlow does not suspend, and an unchanged query is dropped like an
        // unchanged project id.
        viewModelScope.launch {
            query.emit(search)
        }
    }

    /**
     * Only Success is acted on; Loading and any other state are ignored. With a query of "abc",
     * four use cases receive params and project statistics are skipped. With a null or empty
     * query, all five receive them.
     */
    private fun handleResource(resource: Resource<SettingsFilter>) {
        when (resource) {
            is Resource.Success -> {
                // With no current profile, both userId and activatedTeams are null and are passed
                // on as such.
                val userId = resource.get().profile?.user
                val activatedTeams = resource.get().profile?.activatedTeams
                val params = TaskListParams(projectId.value, userId, activatedTeams, resource.get().query, filter = resource.get().taskFilter)

                observeStatistics.submit(params)
                observeStatisticsProgress.submit(params)
                observeStatisticsWeekly.submit(params)
                observeStatisticsTag.submit(params)

                // Project statistics are only refreshed while no search query is set.
                if (resource.get().query.isNullOrEmpty()) {
                    observeStatisticsProject.submit(params)
                }
            }
            else -> {

            }
        }
    }
}
