/*
 * Backs the timer screen by turning several use-case flows into StateFlows the UI collects, and by
 * routing user actions to navigation events, intents, WorkManager and preference writes. On
 * construction it reads the launch arguments, submits the settings request and starts collecting
 * userSettingsState. Each successful user state then re-submits the projects counter, timer and
 * statistics use cases with that user and its activated teams. projectIdFlow is the shared input:
 * selectProject pushes into it, and both timerState and projectState read from it. Each state uses
 * WhileSubscribed(5000), so upstream work stops five seconds after the last collector leaves.
 */
package app.timer

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.core.AppCoroutineDispatchers
import app.core.IntentHelper
import app.destinations.AccountLoginDestination
import app.destinations.AccountSignupDestination
import app.destinations.TimerDestination
import app.di.component.ResourceIds
import app.filters.ProjectListParams
import app.filters.ProjectParams
import app.filters.TimerParams
import app.filters.TimerStatisticParams
import logging.Logger
import app.model2.ProjectDetails
import app.navigation2.TimerNavArgs
import app.prefs.PreferenceValue
import app.prefs.UserPreferencesRepository
import app.model.TimerFormState as ProjectSelection
import app.model.UserState
import app.ui.BaseViewModel
import app.usecase.SelectedProjectUseCase
import app.usecase.SetPreferenceAction
import app.usecase2.ProjectListUseCase2
import app.usecase2.TaskListUseCase2
import app.usecase2.TimerUseCase
import app.usecase2.UserPreferencesUseCase2
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.base.UiMessage
import com.quadedor.apps.timesheet.base.initForm
import com.quadedor.apps.timesheet.base.initResource
import com.quadedor.apps.timesheet.base.updateState
import com.quadedor.apps.timesheet.data.dtos.filters.ProjectFilterDto
import com.quadedor.apps.timesheet.data.dtos.timer.TimerDto
import com.quadedor.apps.timesheet.service.sync.ProfileWorker
import com.quadedor.apps.timesheet.service.sync.SyncService
import android.os.RemoteException
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimerViewModel(
  private val applicationContext: Context,
  private val accountService: AuthRepository,
  private val userPreferences: UserPreferencesRepository,
  private val observeUserSettings: UserPreferencesUseCase2,
  private val observeTimer: TimerUseCase,
  private val observeTimerStatistics: TaskListUseCase2,
  private val observeProjectsCounter: ProjectListUseCase2,
  private val getSelectedProject: SelectedProjectUseCase,
  private val workManager: WorkManager,
  private val saveReferrer: SetPreferenceAction,
  private val dispatchers: AppCoroutineDispatchers,
  private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

  /**
   * Null until selectProject is called. Null is passed to projectState as an empty project id,
   * because ProjectParams receives `projectId ?: ""`.
   */
  private val projectIdFlow = MutableStateFlow<String?>(null)

  /**
   * Starts as Loading and is written by projectState through initForm. initForm is given a mapper
   * from ProjectDetails to the project's id and a fallback that yields a Success with an empty id.
   */
  val formState = MutableStateFlow<Resource<ProjectSelection>>(Resource.Loading)

  /**
   * The timer flow is joined with projectIdFlow through updateState, whose lambda passes the timer
   * DTO to defaultProjectId. The state reads Loading until the first value arrives.
   */
  val timerState: StateFlow<Resource<TimerDto>> =
    observeTimer
      .flow
      .updateState(projectIdFlow) { v1, v2 ->
        v1.defaultProjectId(v2)
      }
      .initResource("timer_not_found")
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

  /**
   * combine emits only after both the auth flow and the settings flow have produced at least one
   * value, so this stays Loading until both have emitted.
   */
  val userSettingsState: StateFlow<Resource<UserState>> =
    combine(
      accountService.getAuthStateFlow(),
      observeUserSettings.flow
    ) { auth, settings ->
      Resource.Success(UserState(auth.currentProfile(), settings))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

  /**
   * transformLatest cancels the running lookup whenever a new id arrives, so only the latest
   * selection's result is emitted. The user and teams are read from userSettingsState.value at
   * that moment, so they are null if settings have not loaded. A later settings change does not
   * rerun the lookup.
   */
  val projectState: StateFlow<Resource<ProjectDetails>> =
    projectIdFlow
      .transformLatest { projectId ->
        val userState = userSettingsState.value.get()
        val userDto = userState?.account?.user
        val teamDtos = userState?.account?.activatedTeams

        val projectParams = ProjectParams(
          projectId = projectId ?: "",
          userId = userDto,
          activatedTeams = teamDtos,
          onlyActiveProject = true,
        )

        emitAll(
          getSelectedProject.toFlow(
            SelectedProjectUseCase.SelectedProjectParams(
              projectParams = projectParams,
            )
          )
        )
      }
      .initForm(
        formState,
        { it.toProjectSelection() },
        { emptyProjectResource() }
      )
      .initResource("project_not_found")
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

  /**
   * A null count from the use case becomes 0, so collectors always receive a number.
   */
  val projectsCounterState =
    observeProjectsCounter
      .flow
      .map { it ?: 0 }
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

  val statisticsState =
    observeTimerStatistics
      .flow
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Resource.Loading)

  init {
    val args = TimerDestination.argsFrom(savedStateHandle)
    handleLaunchArgs(args)

    // Starts the settings use case whose flow is one of the two inputs combined into
    // userSettingsState.
    observeUserSettings.submit(Unit)

    viewModelScope.launch {
      // This collection lives as long as viewModelScope and keeps userSettingsState subscribed, so
      // its WhileSubscribed timeout never stops it while the view model exists.
      userSettingsState.collect { handleProfileResource(it) }
    }
  }

  private fun handleLaunchArgs(args: TimerNavArgs) {
    val action = args.action
    val projectId = args.projectId

    Logger.log("Timer Arguments: $action, ProjectId: $projectId")

    // A non-empty project id takes precedence over the action. For example, projectId "p1" with
    // action "pause" opens the project and ignores the action.
    if (!projectId.isNullOrEmpty()) {
      openProject(applicationContext, projectId)
    } else if (action == "pause" || action == "resume") {
      openSignIn(applicationContext)
    }
  }

  private fun handleProfileResource(resource: Resource<UserState>) {
    when (resource) {
      is Resource.Success -> {
        val state = resource.get()
        val userDto = state.account?.user
        val teamDtoList = state.account?.activatedTeams

        // Only projects matching the "active" filter are counted.
        observeProjectsCounter(
          ProjectListParams(
            userId = userDto,
            filter = ProjectFilterDto("active"),
            activatedTeams = teamDtoList,
          )
        )

        observeTimer(TimerParams(userDto, teamDtoList))

        observeTimerStatistics.submit(
          TimerStatisticParams(
            userId = userDto,
            activatedTeams = teamDtoList,
            weekStart = state.userSettings.generalWeekstart,
          )
        )
      }
      else -> {}
    }
  }

  /**
   * Also true while userSettingsState holds no data, because the null-safe chain then yields null
   * for the account.
   */
  fun isProfileMissing(): Boolean =
    accountService.isSignedIn() && userSettingsState.value.get()?.account == null

  fun openSignIn(context: Context) {
    sendEvent(UiEvent.Navigate(AccountLoginDestination))
  }

  fun openSettings(context: Context) {
    IntentHelper.launchSettings(context)
  }

  fun enqueueProfileWorker() {
    viewModelScope.launch {
      Logger.log("Call ProfileWorker")
      // With KEEP, a call made while profileWorker is already pending or running is ignored
      // instead of queuing another run.
      workManager.enqueueUniqueWork(
        "profileWorker",
        ExistingWorkPolicy.KEEP,
        ProfileWorker.buildSyncRequest(),
      )
    }
  }

  fun triggerSync() {
    viewModelScope.launch {
      Logger.log("Call SyncService")
      SyncService.start(applicationContext)
    }
  }

  fun saveReferrer() {
    Logger.log("Save Referrer")

    val referrerClient = InstallReferrerClient.newBuilder(applicationContext).build()

    // The listener runs once the connection attempt finishes. Each of the three handled response
    // codes ends the connection.
    referrerClient.startConnection(object : InstallReferrerStateListener {
      override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
          InstallReferrerResponse.OK -> {
            Logger.log("Install Referrer Service connected")
            try {
              // response contains the install referrer url
              val url = referrerClient.installReferrer.installReferrer
              Logger.log("Install Referrer Url: %s", url)

              // The save runs in viewModelScope, so endConnection below can run before the write
              // finishes. The url has already been read by then.
              viewModelScope.launch {
                saveReferrer.invoke(
                  SetPreferenceAction.Params(
                    PreferenceValue.REFERRER.key,
                    url
                  )
                )
              }
              referrerClient.endConnection()
            } catch (e: RemoteException) {
              Logger.log("Install Referrer Service error")
              referrerClient.endConnection()
            }
          }
          InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
            Logger.log("Install Referrer Service not supported")
            referrerClient.endConnection()
          }
          InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
            Logger.log("Install Referrer Service not available")
            referrerClient.endConnection()
          }
        }
      }

      override fun onInstallReferrerServiceDisconnected() {
        Logger.log("Install Referrer disconnected")
      }
    })
  }

  fun saveVersion(version: Int) {
    viewModelScope.launch {
      Logger.log("Save Version: $version")

      // The shared key is cast to an Int key so that savePreference stores version as an Int.
      @Suppress("UNCHECKED_CAST")
      userPreferences.savePreference(PreferenceValue.VERSION_DIALOG.key as Preferences.Key<Int>, version)
    }
  }

  fun saveVersionAndNavigate(version: Int) {
    saveVersion(version)
    // saveVersion only launches its write, so the navigation event is sent without waiting for the
    // save to finish.
    sendEvent(UiEvent.Navigate(AccountSignupDestination))
  }

  fun selectProject(projectId: String?) {
    viewModelScope.launch {
      // projectIdFlow is a StateFlow, so emitting the same id twice in a row does not trigger
      // projectState again.
      projectIdFlow.emit(projectId)
    }
  }

  override fun onEvent(event: UiEvent) {}

  private fun ProjectDetails.toProjectSelection(): ProjectSelection =
    ProjectSelection(this.project.id)

  private fun emptyProjectResource(): Resource<ProjectSelection> =
    Resource.Success(data = ProjectSelection(""))

  fun signIn() {
    viewModelScope.launch {
      // registerDevice runs on the IO dispatcher. A Failure, an Error, or a Success whose value is
      // not true shows the failure snackbar and then signs out.
      withContext(dispatchers.io) {
        val result = accountService.registerDevice()
        when (result) {
          is Resource.Failure, is Resource.Error -> {
            sendEvent(UiEvent.ShowSnackbar(UiMessage(messageId = ResourceIds.signInFailed)))
            signOut()
          }

          is Resource.Success -> {
            if (result.get() != true) {
              sendEvent(UiEvent.ShowSnackbar(UiMessage(messageId = ResourceIds.signInFailed)))
              signOut()
            } else {
              sendEvent(UiEvent.ShowSnackbar(UiMessage(messageId = ResourceIds.signInSucceeded)))
            }
          }

          else -> {
            // Any other result, such as Loading, only logs a warning.
            Logger.warn("Unknown State: Sign In Result")
          }
        }
      }
    }
  }

  fun signOut() {
    viewModelScope.launch {
      accountService.signOut()
    }
  }

  fun openProject(context: Context, projectId: String, state: String? = null) {
    // An empty id shows the no-project snackbar instead of starting the timer. The fallback
    // selection written by projectState has exactly this empty id.
    if (projectId != "") {
      IntentHelper.launcher.startTimer(context, projectId, state)
    } else {
      sendEvent(UiEvent.ShowSnackbar(UiMessage(messageId = ResourceIds.noProjectSelected)))
    }
  }

  fun openUrl(context: Context, url: String?) {
    // A null url returns early without launching anything.
    IntentHelper.launcher.openUrl(context, url ?: return)
  }

  fun pauseTimer(context: Context) = IntentHelper.launcher.pauseTimer(context)

  fun resumeTimer(context: Context) = IntentHelper.launcher.resumeTimer(context)

  /** The timer service toggles: with the timer running, an end time stops it. */
  fun stopTimer(context: Context, endDateTime: String) = IntentHelper.launcher.startTimer(context, null, null, endDateTime)

  /**
   * Returns the timer's default project only when autofill is enabled. A null timer, autofill
   * switched off, or a null default project all give an empty string.
   */
  private fun TimerDto?.defaultProjectId(settings: String?): String =
    if (this != null &&
      this.autoFillDefaultProject
    ) {
      this.defaultProject ?: ""
    } else {
      ""
    }
}
