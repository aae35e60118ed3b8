/*
 * Holds the state behind the timer screen and the actions it triggers. On creation it reads
 * navigation arguments, which may start a timer or open home. It then keeps collecting the
 * signed-in user state, and each successful session re-issues the queries for the projects
 * counter, the timer and the timer statistics. The exposed flows all start from `Idle` or `0` and
 * share their upstream via `WhileSubscribed(5000)`. `selectedTimerIdFlow` is the shared mutable
 * input: `emitReferrerUrl` writes to it, while `timerState` and `projectState` read it. Other
 * methods enqueue the profile and sync workers, store the install referrer and the app version,
 * and check the sign-in result.
 */
package com.quadedor.apps.timesheet.ui.timer.vm

import android.content.Context
import android.os.RemoteException
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto
import com.quadedor.apps.timesheet.service.sync.ProfileWorker
import com.quadedor.apps.timesheet.service.sync.SyncWorker
import B7.NavArgsParser
import E6.GetSelectedProjectUseCase
import E6.SaveReferrerUseCase
import F6.ObserveProjectsCounterUseCase
import F6.ObserveTimerStatisticsUseCase
import F6.ObserveTimerUseCase
import F6.ObserveUserPreferencesUseCase
import G1.PreferenceKeys
import G6.ProjectListQuery
import G6.ProjectSearchRequest
import G6.TimerStatisticsData
import G6.UserTeamsRequest
import I6.AccountService
import J2.Scheduler
import J2.WorkPolicy
import L7.TimerNavArgs
import c7.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import resources.Strings as StringResources
import s6.AuthState
import s6.MessageContent
import s6.UiEvent
import s6.combineWith
import s6.combineWithOrDefault
import s6.toNotFoundError
import s8.ProjectItem
import s8.UserSession
import sb.Logger
import u8.CoroutineDispatchers
import u8.TimerNavigator
import x6.AppConfig
import x6.UserPreferences

class TimerViewModel(
    private val appContext: Context,
    private val accountService: AccountService,
    private val userPreferences: UserPreferences,
    private val observeUserPreferences: ObserveUserPreferencesUseCase,
    private val observeTimer: ObserveTimerUseCase,
    private val observeTimerStatistics: ObserveTimerStatisticsUseCase,
    private val observeProjectsCounter: ObserveProjectsCounterUseCase,
    private val getSelectedProject: GetSelectedProjectUseCase,
    private val workManager: Scheduler,
    private val saveReferrer: SaveReferrerUseCase,
    private val dispatchers: CoroutineDispatchers,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Timer related states and updates
     */
    private val selectedTimerIdFlow = MutableStateFlow<String?>(null)

    /**
     * The combining lambda ignores the selected id and only picks the timer's default project. A
     * timer with `autoFillDefaultProject` true and `defaultProject` "p7" yields "p7". With that
     * flag true and `defaultProject` null, or with the flag false or the timer null, it yields "".
     */
    val timerState =
        observeTimer.execute()
            .combineWith(selectedTimerIdFlow) { timer, timerId ->
                if (timer?.autoFillDefaultProject == true) timer.defaultProject.orEmpty() else ""
            }
            .toNotFoundError("timer_not_found")
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * User related states and updates
     */
    val signedInUserState: StateFlow<AuthState<UserSession?>> =
        combine(
            accountService.observeAccount(),
            observeUserPreferences.execute()
        ) { accountInfo, preferences ->
            val session = UserSession(profile = accountInfo.account, preferences = preferences)
            // Every emitted pair is wrapped in `Success`. Because `combine` waits until both the
            // account and the preferences flows have emitted once, subscribers see `Idle` until
            // then.
            AuthState.Success(session)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * Project related states and updates
     */
    val projectLookupState = MutableStateFlow<AuthState<String?>>(AuthState.Idle)

    /**
     * `transformLatest` cancels a still-running search when a new id arrives, so only the latest
     * id's results are emitted. The user and teams are read once from `signedInUserState.value`
     * when each id is emitted. If the user state has no data yet, both are passed as null, and a
     * null id is sent as "".
     */
    val projectState =
        selectedTimerIdFlow
            .transformLatest { projectId ->
                emitAll(
                    getSelectedProject.search(
                        GetSelectedProjectUseCase.Params(
                            ProjectSearchRequest(
                                id = projectId.orEmpty(),
                                user = signedInUserState.value.data?.profile?.user,
                                activatedTeams = signedInUserState.value.data?.profile?.activatedTeams,
                                matchActivatedOnly = true
                            )
                        )
                    )
                )
            }
            .combineWithOrDefault(
                projectLookupState,
                updateMapper = { project -> ProjectItem(id = project.project.id) },
                lookupMapper = { AuthState.Success(data = ProjectItem(id = "")) }
            )
            .toNotFoundError("project_not_found")
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * Project Counter states and updates
     */
    val projectsCounterState: StateFlow<Int> =
        observeProjectsCounter
            .execute()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Timer Statistics states and updates
     */
    val timerStatisticsState =
        observeTimerStatistics
            .execute()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AuthState.Idle)

    /**
     * Navigation arguments are handled before anything is observed. The collection launched here
     * lasts as long as `viewModelScope`, so it also keeps `signedInUserState` subscribed past its
     * 5 second timeout.
     */
    init {
        val navArgs = NavArgsParser.parseTimerArgs(savedStateHandle)
        handleNavArgs(navArgs = navArgs)

        // Preferences are requested before the user-state collection starts, since
        // `signedInUserState` combines them with the account.
        observeUserPreferences(Unit)

        viewModelScope.launch {
            signedInUserState.collect(::refreshData)
        }
    }

    /**
     * A non-empty `projectId` wins over `action`. For example, `action` "pause" with `projectId`
     * "p1" starts the timer for "p1" rather than opening home.
     */
    private fun handleNavArgs(navArgs: TimerNavArgs) = with(navArgs) {
        Logger.log("Timer Arguments: $action, ProjectId: $projectId")

        when {
            projectId.isNullOrEmpty().not() -> startTimer(appContext, projectId.orEmpty())
            action == "pause" || action == "resume" -> openHome(appContext)
            else -> {
                /* Not supported action */
            }
        }
    }

    /**
     * `Idle`, error states and a `Success` holding a null session are ignored. Each valid session
     * re-issues all three queries with that session's user and activated teams.
     */
    private fun refreshData(state: AuthState<UserSession?>) {
        if (state !is AuthState.Success) return

        val session = state.data ?: return

        observeProjectsCounter(
            ProjectListQuery(
                user = session.profile?.user,
                activatedTeams = session.profile?.activatedTeams,
                filter = ProjectFilterDto("active"),
            ),
        )

        observeTimer(
            UserTeamsRequest(
                user = session.profile?.user,
                activatedTeams = session.profile?.activatedTeams,
            )
        )

        // The week start falls back to 1 when the preference is absent or the session has no
        // preferences.
        observeTimerStatistics(
            TimerStatisticsData(
                user = session.profile?.user,
                activatedTeams = session.profile?.activatedTeams,
                weekStart = session.preferences
                    ?.get(PreferenceKeys.intKey("pref_general_weekstart"))
                    ?: 1,
            )
        )
    }

    fun openSignIn(context: Context) {
        TimerNavigator.openSignIn(context)
    }

    fun openHome(context: Context) {
        TimerNavigator.openHome(context)
    }

    /**
     * True when the account service reports a login but the current session has no profile, for
     * example when the account flow emitted a null account.
     */
    fun isProfileMissing(): Boolean =
        accountService.isLoggedIn() && signedInUserState.value.data?.profile == null

    /**
     * The unique name differs from the one `startSync` uses, so the two jobs are tracked
     * separately by the scheduler.
     */
    fun startProfileSync() {
        viewModelScope.launch {
            Logger.log("Call ProfileWorker")
            workManager.enqueueUniqueWork(
                "profileWorker",
                WorkPolicy.KEEP,
                ProfileWorker.buildRequest(),
            )
        }
    }

    fun startSync() {
        viewModelScope.launch {
            Logger.log("Call SyncWorker")
            workManager.enqueueUniqueWork(
                "synchronisation",
                WorkPolicy.KEEP,
                SyncWorker.buildRequest(),
            )
        }
    }

    /**
     * The connection is asynchronous, so this returns before any referrer is read. Each of the
     * three handled response codes ends the connection. Codes other than these three do nothing in
     * the callback.
     */
    fun saveInstallReferrer() {
        Logger.log("Save Referrer")
        val client = InstallReferrerClient.newBuilder(appContext).build()
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        Logger.log("Install Referrer Service connected")
                        try {
                            val response = client.installReferrer
                            val referrerUrl = response.installReferrer
                            Logger.log("Install Referrer Url: %s", referrerUrl)
                            // The save runs in `viewModelScope`, so it is cancelled if the view
                            // model is cleared before it finishes.
                            viewModelScope.launch {
                                saveReferrer(
                                    SaveReferrerUseCase.Params(
                                        key = AppConfig.referrerPreference().key(),
                                        value = referrerUrl
                                    )
                                )
                            }
                            // The referrer string has already been read, so ending the connection
                            // before the launched save completes does not change the value being
                            // saved.
                            client.endConnection()
                        } catch (e: RemoteException) {
                            Logger.log("Install Referrer Service error")
                            client.endConnection()
                        }
                    }

                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        Logger.log("Install Referrer Service not supported")
                        client.endConnection()
                    }

                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        Logger.log("Install Referrer Service not available")
                        client.endConnection()
                    }
                }
            }

            // A disconnect is only logged, and no reconnection is attempted.
            override fun onInstallReferrerServiceDisconnected() {
                Logger.log("Install Referrer disconnected")
            }
        })
    }

    /**
     * The version is written under the key from `AppConfig.versionPreference()`, on
     * `viewModelScope`.
     */
    fun saveVersion(version: Int) {
        viewModelScope.launch {
            Logger.log("Save Version: $version")
            userPreferences.put(AppConfig.versionPreference().key(), version)
        }
    }

    /**
     * Because the target is a `StateFlow`, emitting a value equal to the current one is conflated
     * and does not restart the project search in `projectState`.
     */
    fun emitReferrerUrl(referrer: String?) {
        viewModelScope.launch { selectedTimerIdFlow.emit(referrer) }
    }

    /**
     * The sign-in result is fetched on the io dispatcher. `Error`, `Failure` and `Success(false)`
     * all show the failure message and trigger a session refresh. `Success(true)` only shows the
     * success message, and any other state is logged as a warning.
     */
    fun checkSignInResult() {
        viewModelScope.launch {
            withContext(dispatchers.io) {
                val state = accountService.getSignInResult()
                when (state) {
                    is AuthState.Error,
                    is AuthState.Failure -> {
                        emitUiEvent(UiEvent.ShowMessageEvent(MessageContent(message = StringResources.signInFailed)))
                        refreshSession()
                    }

                    is AuthState.Success -> if (!state.data) {
                        emitUiEvent(UiEvent.ShowMessageEvent(MessageContent(message = StringResources.signInFailed)))
                        refreshSession()
                    } else {
                        emitUiEvent(UiEvent.ShowMessageEvent(MessageContent(message = StringResources.signInSuccess)))
                    }

                    else -> Logger.warn("Unknown State: Sign In Result")
                }
            }
        }
    }

    /**
     * The refresh is launched as its own coroutine, so callers, including `checkSignInResult`, do
     * not wait for it to complete.
     */
    fun refreshSession() {
        viewModelScope.launch { accountService.refresh() }
    }

    /**
     * `startDateTime` defaults to null and is passed to the navigator unchanged.
     */
    fun startTimer(context: Context, projectId: String, startDateTime: String? = null) {
        TimerNavigator.startTimer(context, projectId, startDateTime)
    }

    /**
     * `endDateTime` may be null and is forwarded unchanged to the navigator.
     */
    fun stopTimer(context: Context, endDateTime: String?) {
        TimerNavigator.stopTimer(context, endDateTime)
    }

}
