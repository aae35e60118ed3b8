/*
 * Drives the automation list screen by merging auth state, user settings and the search text into
 * one screen state. Each successful state rebuilds the list parameters that feed both the paged
 * list and the item counter. Selection mode, the search bar and navigation to the editor are
 * driven by UI events and item clicks through the inherited selection helpers. Deleting the
 * selection reuses the parameters of the current screen state plus the selection, then clears it.
 */
package app.automation.list

import logging.Logger
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.work.WorkManager
import app.actionbar.AppBarType
import app.auth2.AuthRepository
import app.automation.state.AutomationListState
import app.core.defaultPagingConfig
import app.destinations.AutomationsEditDestination
import app.filters.AutomationListParams
import app.model.ListSelectionState
import app.prefs.UserPreferencesRepository
import app.ui.SelectionViewModel
import app.usecase.GeofenceRemoveWork
import app.usecase2.AutomationListUseCase
import app.usecase2.AutomationWrapperUseCase
import app.usecase2.UserPreferencesUseCase2
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.SelectionListEvent
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.dtos.AutomationListItemDto
import com.quadedor.apps.timesheet.service.automation.AutomationService
import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
internal class AutomationListViewModel
    @Inject
    constructor(
        private val accountService: AuthRepository,
        private val userPreferences: UserPreferencesRepository,
        private val observeUserSettings: UserPreferencesUseCase2,
        private val observeAutomationsPaged: AutomationWrapperUseCase,
        private val observeAutomationsCounter: AutomationListUseCase,
        private val deleteSelectedAutomations: GeofenceRemoveWork,
        private val workManager: WorkManager,
        private val savedStateHandle: SavedStateHandle,
    ) : SelectionViewModel() {
        // Null means no search filter, and only updateSearch changes it; because it is a
        // StateFlow, emitting the same text again emits nothing and causes no reload.
        private val searchQuery = MutableStateFlow<String?>(null)

        // cachedIn keeps already loaded pages in the view model scope, so a UI that collects
        // again, such as after a configuration change, does not restart paging.
        val automationsPaged =
            observeAutomationsPaged
                .flow
                .cachedIn(viewModelScope)

        // Holds 0 until the counter flow emits; this is the value that SelectAll uses to size the
        // selection.
        val automationCount =
            observeAutomationsCounter
                .flow
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

        // Emits Loading until all three sources have emitted at least once. After that, a change
        // in any one source, such as a new search text, produces a new Success.
        val screenState: StateFlow<Resource<AutomationListState>> =
            combine(
                accountService.getAuthStateFlow(),
                observeUserSettings.flow,
                searchQuery,
            ) { authState, settings, search ->
                Resource.Success(
                    AutomationListState(
                        profile = authState.currentProfile(),
                        userSettings = settings,
                        search = search,
                    ),
                )
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

        init {
            // Invokes the settings use case with no arguments; screenState combines its flow, so
            // no Success appears until that flow emits.
            observeUserSettings(Unit)

            // This collector keeps automationCount subscribed for the whole life of the view
            // model, so WhileSubscribed never stops its upstream, and it logs each new count.
            viewModelScope.launch {
                automationCount.collect {
                    Logger.AppLoggerInstance.log("Automation Counter: ${automationCount.value}")
                }
            }

            // Keeps screenState subscribed in the same way, so its emissions reach
            // handleProfileResource even when no UI is collecting it.
            viewModelScope.launch {
                screenState.collect {
                    when (it) {
                        else -> {
                            handleProfileResource(it)
                        }
                    }
                }
            }
        }

        private fun updateSearch(search: String?) {
            viewModelScope.launch {
                searchQuery.emit(search)
            }
        }

        private fun handleProfileResource(resource: Resource<AutomationListState>) {
            when (resource) {
                is Resource.Success -> {
                    // Any change of profile, settings or search drops the selection, so a
                    // selection never spans two different list queries.
                    resource.get().let { data ->
                        clearSelection()
                        val params =
                            AutomationListParams(
                                pagingConfig = defaultPagingConfig(),
                                userId = data.profile?.user,
                                search = data.search,
                                activatedTeams = data.profile?.activatedTeams,
                            )
                        // Both use cases receive the same params, so the count and the paged list
                        // describe the same query, for example the user's automations matching the
                        // search "home".
                        observeAutomationsCounter(params)
                        observeAutomationsPaged(params)
                    }
                }

                else -> {}
            }
        }

        fun onItemClick(item: AutomationListItemDto) {
            // In selection mode a tap toggles a selectable item instead of opening it, and items
            // that are not selectable ignore the tap.
            if (isSelectionActive) {
                if (item.isSelectable()) {
                    onSelectionChanged(SelectionListEvent.SelectionChanged(item.id))
                }
            } else {
                if (item.isClickable()) {
                    sendEvent(UiEvent.Navigate(AutomationsEditDestination.createRoute(item.id)))
                }
            }
        }

        fun onItemLongClick(item: AutomationListItemDto) {
            // A long click only starts a selection; while a selection is active it does nothing,
            // which leaves toggling to onItemClick.
            if (!isSelectionActive) {
                if (item.isSelectable()) {
                    onSelectionChanged(SelectionListEvent.SelectionChanged(item.id))
                }
            }
        }

        fun startAutomationService(context: Context) {
            AutomationService.start(context)
        }

        override fun onEvent(event: UiEvent) {
            when (event) {
                is SelectionListEvent.SelectionChanged -> onSelectionChanged(event)
                is SelectionListEvent.SelectAll -> {
                    // The selection is built from the total count, not from the pages loaded so
                    // far.
                    updateSelection(ListSelectionState.create(automationCount.value ?: 0))
                }

                is SelectionListEvent.ClearSelection -> {
                    updateSelection(ListSelectionState.empty())
                }

                is UiEvent.OpenSearch -> {
                    setTopBarType(AppBarType.Search)
                }

                is UiEvent.CloseSearch -> {
                    setTopBarType(AppBarType.Drawer)
                }

                is UiEvent.SearchChanged -> {
                    updateSearch(event.search)
                }

                else -> {}
            }
        }

        fun saveSetting(
            key: Preferences.Key<*>,
            value: Any?,
        ) {
            viewModelScope.launch {
                // The value must match the key's type, because the cast lets any pair through to
                // the repository.
                userPreferences.savePreference(key as Preferences.Key<Any?>, value)
            }
        }

        // Runs the delete use case for the current selection, then clears the selection.
        fun saveSettings() {
            // Does nothing while screenState is Loading or holds any other non-Success value.
            val resource = screenState.value as? Resource.Success
            resource?.let {
                with(it.get()) {
                    viewModelScope.launch {
                        val params =
                            AutomationListParams(
                                pagingConfig = defaultPagingConfig(),
                                selection = selectionState.value,
                                userId = profile?.user,
                                search = search,
                                activatedTeams = profile?.activatedTeams,
                            )

                        deleteSelectedAutomations.load(params)
                        // The selection is cleared only after load returns, so it stays in place
                        // while the delete parameters are in use.
                        clearSelection()
                    }
                }
            }
        }
    }
