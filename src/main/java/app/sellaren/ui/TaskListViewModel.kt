/*
 * Keeps a task list in sync with the signed-in profile, the saved task filter, user settings, a
 * period value and a search text. These five sources feed taskListState, and init collects it so
 * that each new state clears the selection and pushes one set of paging parameters into both the
 * paged-task and counter use cases. Their flows become pagedTasks and taskCounter. Status changes
 * and deletion read the current state snapshot and the selection, run their use case, and then
 * clear the selection.
 */
package app.sellaren.ui

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.core.defaultPagingConfig
import app.destinations.TasksShowDestination
import app.filters.TaskListPagingParams
import com.quadedor.apps.timesheet.data.dtos.filters.TaskFilterDto
import app.model.ListSelectionState
import app.ui.SelectionViewModel
import app.usecase.FetchTasksUseCase
import app.usecase.SaveTaskFilterAction
import app.usecase.TaskRefreshUseCase
import app.usecase2.FilterUseCase
import app.usecase2.TaskListUseCase
import app.usecase2.TaskSummaryUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.TaskCounterDto
import com.quadedor.apps.timesheet.data.dtos.TaskListItemDto
import tasks.TaskListState
import logging.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel der Aufgabenliste.
 * Kombiniert Profil, Aufgabenfilter, Benutzereinstellungen, Zeitraum und Suchtext zu einem
 * Listenzustand, aus dem die Parameter für die seitenweise geladenen Aufgaben und den Zähler entstehen.
 * Verwaltet außerdem Klicks, die Auswahl sowie das Ändern des Status, das Löschen der
 * ausgewählten Aufgaben und das Speichern des Filters.
 */
class TaskListViewModel internal constructor(

    private val accountService: AuthRepository,
    private val observeTaskListFilter: FilterUseCase,
    private val observeTasksPaged: TaskSummaryUseCase,
    private val observeTasksCounter: TaskListUseCase,
    private val observeUserSettings: UserPreferencesUseCase2,
    private val updateTaskListStatus: TaskRefreshUseCase,
    private val saveTaskListFilter: SaveTaskFilterAction,
    private val deleteSelectedTasks: FetchTasksUseCase

): SelectionViewModel() {

    /**
     * Holds null until setPeriod emits, so the first combined state carries null in this slot.
     */
    private val periodInput = MutableStateFlow<String?>(null)

    /**
     * Holds null until a UiEvent.SearchChanged arrives through onEvent.
     */
    private val searchInput = MutableStateFlow<String?>(null)

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a new collector, such as a recreated
     * screen, reuses them instead of paging again from the start.
     */
    val pagedTasks = observeTasksPaged.flow.cachedIn(viewModelScope)

    /**
     * Shows an empty TaskCounterDto until the first count arrives. The collector in init keeps a
     * subscriber for the life of viewModelScope, so the 5000 ms timeout never stops this flow and
     * taskCounter.value stays current.
     */
    val taskCounter = observeTasksCounter.flow
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = TaskCounterDto()
        )


    /**
     * combine emits nothing until each of the five sources has emitted once. The two
     * MutableStateFlows emit null at once, so the first Success waits on the auth, filter and
     * settings flows and observers see Resource.Loading until then.
     */
    val taskListState = combine(
        accountService.getAuthStateFlow(),
        observeTaskListFilter.flow,
        observeUserSettings.flow,
        periodInput,
        searchInput
        ) { authState, taskFilter, userSettings, projectId, search ->

            val profile = authState.currentProfile()

            // This lambda only ever produces Success. The cast requires the filter flow to deliver
            // a TaskFilterDto, or the combine throws.
            Resource.Success(
                TaskListState(
                    profile,
                    userSettings,
                    projectId,
                    taskFilter as TaskFilterDto,
                    search
                )
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = Resource.Loading
        )


    init {
        // Both use cases are invoked here, before the collectors below are launched.
        observeUserSettings(Unit)

        observeTaskListFilter(Unit)

        viewModelScope.launch {
            // Because taskListState is a StateFlow, an update equal to the current state is not
            // re-emitted, so an equal state never repeats the paging setup.
            taskListState
                .collect { it ->
                    when (it) {
                        is Resource.Success -> {
                            // Loading is skipped above, so this path runs only for a ready state.
                            applyResource(it)
                        }
                        else -> {

                        }
                    }

                }
        }
        viewModelScope.launch {
            taskCounter
                .collect {
                    // This collector only logs, but it also keeps the counter flow active.
                    Logger.log("Task Counter: $it")
                }
        }
    }

    /**
     * The Loading branch is empty, so a state that is not ready leaves the previous paging
     * parameters in place.
     */
    private fun applyResource(resource: Resource<TaskListState>){
        when(resource){
            is Resource.Success -> {
                val data = resource.get()
                // Any change of profile, filter, settings, period or search drops the current
                // selection before the list is reloaded.
                clearSelection()
                // With no profile, userId and teams are null and go into the parameters as null.
                val userId = data.profile?.user
                val teams = data.profile?.activatedTeams
                val project = data.projectId
                val search = data.search
                val filter = data.taskFilter

                val params = TaskListPagingParams(
                    pagingConfig = defaultPagingConfig(),
                    projectId = project,
                    userId = userId,
                    activatedTeams = teams,
                    search = search,
                    filter = filter
                )

                // The list and the counter get the same params object, so the totals used by
                // SelectAll describe the same query as the pages.
                observeTasksPaged(params)
                observeTasksCounter(params)
            }
            else -> {

            }
        }
    }

    private fun updateSearch(search: String) {
        viewModelScope.launch {
            // Emitting the same text twice changes nothing, because a StateFlow ignores equal
            // values.
            searchInput.emit(search)
        }
    }

    fun setPeriod(period: String){
        viewModelScope.launch {
            periodInput.emit(period)
        }
    }

    fun updateStatus(status: String){
        // When the state is still Loading, the call returns without doing anything.
        val data = taskListState.value

        if (data is Resource.Success) {
            val userData = data.get()
            viewModelScope.launch {

                // The selection is read when the coroutine runs, together with the query fields,
                // so the use case can resolve which tasks the selection covers.
                val params = TaskRefreshUseCase.Params(
                    status = status,
                    userId = userData.profile?.user,
                    activatedTeams = userData.profile?.activatedTeams,
                    projectId = userData.projectId,
                    search = userData.search,
                    filter = userData.taskFilter,
                    selection = selectionState.value
                )

                updateTaskListStatus.load(params)
                // The selection is cleared only after load returns. If load throws, the selection
                // stays.
                clearSelection()
            }
        }
    }

    /**
     * projectIds defaults to an empty set and overwrites the saved value, so applyFilter("x")
     * clears any project ids chosen before.
     */
    fun applyFilter(period: String, projectIds: Set<String> = emptySet()){
        val state = taskListState.value
        if (state is Resource.Success) {
            val data = state.get()
            viewModelScope.launch {
                // copy keeps every other field of the current filter and only replaces period and
                // projectIds.
                val params = data.taskFilter.copy(
                    period = period,
                    projectIds = projectIds
                )
                saveTaskListFilter.execute(params)
            }
        }
    }

    // Im Auswahlmodus wird die Auswahl umgeschaltet, sonst die Aufgabe geöffnet
    fun onItemClick(item: TaskListItemDto) {

        // While isSelectionActive is true, a click only changes the selection and never navigates.
        // Items that are not selectable are ignored.
        if (isSelectionActive){
            if (item.isSelectable()) {
                onSelectionChanged(
                    SelectionListEvent.SelectionChanged(
                        item.id,
                        item.teamId,
                        item.durationTotal,
                        item.durationRel,
                        item.salaryTotal,
                        item.salaryRel,
                    )
                )
            }
        }
        else {
            if (item.isClickable()) {
                // The route carries only the task id.
                sendEvent(UiEvent.Navigate(TasksShowDestination.createRoute(item.id)))
            }
        }
    }

    fun onItemLongClick(item: TaskListItemDto){
        // A long click changes the selection only while isSelectionActive is false.
        if (!isSelectionActive && item.isSelectable()) {
            onSelectionChanged(
                SelectionListEvent.SelectionChanged(
                    item.id,
                    item.teamId,
                    item.durationTotal,
                    item.durationRel,
                    item.salaryTotal,
                    item.salaryRel
                )
            )
        }
    }

    override fun onEvent(event: UiEvent) {

        when(event){
            is SelectionListEvent.SelectAll ->{

                // The selection uses the counter's totals rather than the loaded pages, so it also
                // covers tasks that have not been paged in yet.
                Logger.log("SelectAll: ${taskCounter.value.teamIds}")

                updateSelection(
                    ListSelectionState.create(
                        taskCounter.value.count,
                        taskCounter.value.durationTotal,
                        taskCounter.value.durationRel,
                        taskCounter.value.salaryTotal,
                        taskCounter.value.salaryRel,
                        taskCounter.value.teamIds as Map<Any, Any>
                    )
                )
            }
            is UiEvent.OpenSearch -> {
                setTopBarType(AppBarType.Search)
            }
            is UiEvent.CloseSearch -> {
                // Closing the search restores the bar type carried by the event. searchInput is
                // left as it was.
                setTopBarType(event.appBarType)
            }
            is UiEvent.SearchChanged -> {
                updateSearch(event.search)
            }
            else -> {

            }
        }
    }

    fun deleteSelected(){
        val state = taskListState.value
        if (state is Resource.Success) {
            val data = state.get()
            viewModelScope.launch {
                // The parameters match those of updateStatus except for status, so deletion sees
                // the same query and selection as the list.
                val params = FetchTasksUseCase.Params(
                    userId = data.profile?.user,
                    activatedTeams = data.profile?.activatedTeams,
                    projectId = data.projectId,
                    search = data.search,
                    filter = data.taskFilter,
                    selection = selectionState.value
                )
                deleteSelectedTasks.load(params)
                // The selection is cleared after load returns, as in updateStatus.
                clearSelection()
            }
        }
    }
}
