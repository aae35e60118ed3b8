/*
 * Wires the app's object graph from lazy properties, so reading one property can build a whole
 * chain; reading syncCoordinator, for example, creates authRepository, the database, every
 * repository and every syncer. Each instance is then shared by all consumers, so the timer engine,
 * the sync chain, ViewModels and workers act on one timerRepositoryImpl and one
 * userPreferencesRepository. Lazy bodies run only when read, which lets a property refer to one
 * declared further down. The viewModels map is built in the constructor, but its entries are
 * factories that reach the lazies only when invoked, giving a fresh ViewModel per call over the
 * shared objects. The worker table does the same for WorkManager, and the context must be the
 * Application because two properties cast it.
 */
package app.di.component

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.LoginViewModel
import app.account.viewmodel.PasswordResetViewModel
import app.account.viewmodel.SignUpViewModel
import app.auth2.AuthRepository
import app.auth2.DataAssociator
import app.automation.list.AddAutomationViewModel
import app.automation.list.AutomationListViewModel
import app.automation.list.EditAutomationViewModel
import app.contacts.ui.ContactsViewModel
import app.core.ContactsPermissionChecker
import app.dashboard.DashboardViewModel
import app.data.repository.AutomationRepository
import app.data.repository.ExpenseRepository
import app.data.repository.ExportFlows
import app.data.repository.FilterPreferences
import app.data.repository.NoteRepository
import app.data.repository.PauseRepository
import app.data.repository.ProfileSync
import app.data.repository.ProjectMemberRepository
import app.data.repository.ProjectRepository
import app.data.repository.RateRepository
import app.data.repository.SettingsRepository
import app.data.repository.TagRepository
import app.data.repository.TaskRepository
import app.data.repository.TaskTagRepository
import app.data.repository.TeamMemberRepository
import app.data.repository.TeamRepository
import app.data.repository.TimerRepositoryImpl
import app.data.repository.TodoRepository
import app.devices.DeviceRegistrar
import app.devices.SyncCoordinator
import app.di.AppModule
import app.di.FirebaseAuthProvider
import app.di.component.AuthViewModel
import app.di.component.AutomationViewModel
import app.di.component.PauseViewModel
import app.di.component.TimerViewModel
import app.expenses.ExpenseDetailViewModel
import app.expenses.ExpenseListViewModel
import app.expenses.TaskDetailViewModel
import app.export3.TimesheetExporter2
import app.mapper.AutomationListItemMapper
import app.mapper.ExpenseListItemMapper
import app.mapper.NoteListItemMapper
import app.mapper.PauseListItemMapper
import app.mapper.ProfileUpdater
import app.mapper.ProjectListItemMapper
import app.mapper.PublicProfileMapper
import app.mapper.RateListItemMapper
import app.mapper.TagListItemMapper
import app.mapper.TaskListItemMapper
import app.mapper.TeamListItemMapper
import app.mapper2.AutomationMapper
import app.mapper2.ExpenseMapper
import app.mapper2.NoteMapper
import app.mapper2.PauseMapper
import app.mapper2.ProjectMapper
import app.mapper2.ProjectMemberMapper
import app.mapper2.RateSyncConverter
import app.mapper2.TagSyncConverter
import app.mapper2.TaskSyncConverter
import app.mapper2.TaskTagSyncConverter
import app.mapper2.TeamMemberSyncConverter
import app.mapper2.TeamSyncConverter
import app.mapper2.TimerSyncConverter
import app.mapper2.ToDoSyncConverter
import app.notedetail.NoteDetailViewModel
import app.notedetail.NoteListViewModel
import app.notedetail.TaskDetailViewModel as NotedetailTaskDetailViewModel
import app.pause.PauseListViewModel
import app.pause.PauseViewModel as PausePauseViewModel
import app.pause.TaskPauseViewModel
import app.prefs.AppPreferences
import app.prefs.UserPreferencesRepository
import app.projectlist.AddProjectViewModel
import app.projectlist.EditProjectViewModel
import app.projectlist.ProjectListViewModel
import app.projectlist.ProjectListViewModel2
import app.projectlist.ProjectListViewModel3
import app.sellaren.ui.MoveTasksViewModel
import app.sellaren.ui.SellaRenViewModel
import app.tags.TagDetailViewModel
import app.usecase.TaskListSyncUseCase
import app.usecase.TaskListSyncWorker
import app.usecase2.FilteredProjectStatisticUseCase
import app.sellaren.ui.TaskCreateViewModel as SellarenTaskCreateViewModel
import app.teams.ui.EditTeamViewModel
import app.timer.TimerViewModel as HomeTimerViewModel
import app.usecase.SaveDefaultProject
import app.usecase.SaveTask
import app.usecase.TeamLoadUseCase
import app.usecase2.ProjectListUseCase2
import app.usecase2.TaskListUseCase2
import app.usecase2.TimerUseCase
import app.projectlist.SaveProjectFilterViewModel
import app.projectlist.TimerViewModel as ProjectlistTimerViewModel
import app.rate.form.AddRateViewModel
import app.rate.form.EditRateViewModel
import app.rate.form.RateListViewModel
import app.rate.form.RatesViewModel
import app.sellaren.ui.TaskEditViewModel
import app.sellaren.ui.TaskFilterViewModel
import app.sellaren.ui.TaskListViewModel
import app.sellaren.ui.TimerViewModel as UiTimerViewModel
import app.settings.SettingsViewModel
import app.sync.AutomationSyncer
import app.sync.ExpenseFileUploader
import app.sync.NoteSyncer
import app.sync.PauseSyncer
import app.sync.ProjectMemberSync
import app.sync.ProjectSync
import app.sync.RateSync
import app.sync.TagSync
import app.sync.TaskSync
import app.sync.TaskTagSync
import app.sync.TeamMemberSync
import app.sync.TeamSync
import app.sync.TimerSync
import app.sync.TodoSyncer
import app.tags.AddTagViewModel
import app.tags.EditTagViewModel
import app.tags.TagListViewModel
import app.tags.TagSearchViewModel
import app.tags.TagSelectionViewModel
import app.teams.ui.AddTeamViewModel
import app.teams.ui.TeamListViewModel
import app.timer2.TimerController
import app.timer2.TimerPauseProvider
import app.timesheet.export.ExportViewModel
import app.timesheet.export.SettingsViewModel as ExportSettingsViewModel
import app.ui.associate.AssociateViewModel
import app.ui.taskdescription.TaskDescriptionFieldViewModel
import app.usecase.ActivateTag
import app.usecase.ActivateUserTag
import app.usecase.AssociationCheckUseCase
import app.usecase.AutomationGeofenceAction
import app.usecase.AutomationGeofenceWorker
import app.usecase.CreateTeam
import app.usecase.ExpenseCleanupUseCase
import app.usecase.ExpenseSyncWork
import app.usecase.ExpenseUserWorker
import app.usecase.ExpenseWorker
import app.usecase.ExportUseCase
import app.usecase.FetchTagsUseCase
import app.usecase.FetchTasksUseCase
import app.usecase.GeofenceCleanupUseCase
import app.usecase.GeofenceRemoveWork
import app.usecase.LoadTagUseCase
import app.usecase.NoteCleanupUseCase
import app.usecase.NoteSyncWork
import app.usecase.NoteUserWorker
import app.usecase.NoteWorker
import app.usecase.PauseCleanupUseCase
import app.usecase.PauseSyncWork
import app.usecase.PauseUserWorker
import app.usecase.ProjectListUseCase as UsecaseProjectListUseCase
import app.usecase.ProjectLoadUseCase
import app.usecase.ProjectRemoveWork
import app.usecase.ProjectSyncWork
import app.usecase.RateLoadUseCase
import app.usecase.RateSyncWork
import app.usecase.RateUpdateWork
import app.usecase.ResetTimer
import app.usecase.SaveDefaultTeam
import app.usecase.SaveExportFilter
import app.usecase.SaveProjectFilter
import app.usecase.SaveRateFilterStatus
import app.usecase.SaveTagFilterUseCase
import app.usecase.SaveTaskFilterAction
import app.usecase.SaveTimerState
import app.usecase.SaveTimerStateAction
import app.usecase.SaveUserTask
import app.usecase.SelectedProjectUseCase
import app.usecase.SetPreferenceAction
import app.usecase.SyncTaskTagsAction
import app.usecase.TagLoadUseCase
import app.usecase.TaskLoadUseCase
import app.usecase.TaskRefreshUseCase
import app.usecase.TaskSaveWorker
import app.usecase.TaskTagLoadUseCase
import app.usecase.TimerSaveUseCase
import app.usecase.TimerSyncUseCase
import app.usecase.UnsyncedDataCheckUseCase
import app.usecase.UpdatePauseUseCase
import app.usecase.UpdateProjectForUserUseCase
import app.usecase.UpdateProjectUseCase
import app.usecase.UpdateRateForUserUseCase
import app.usecase.UpdateRateUseCase
import app.usecase2.ContactStore
import app.usecase2.AccountUseCase
import app.usecase2.ApplicationSettingsUseCase
import app.usecase2.AutomationListUseCase
import app.usecase2.AutomationUseCase
import app.usecase2.AutomationWrapperUseCase
import app.usecase2.ContactSearchUseCase
import app.usecase2.ExpenseListUseCase
import app.usecase2.ExpenseListUseCase2
import app.usecase2.ExpenseSummaryUseCase
import app.usecase2.FilterListUseCase
import app.usecase2.FilterListUseCase2
import app.usecase2.FilterUseCase
import app.usecase2.GetFiltersUseCase
import app.usecase2.GetRateSearchUseCase
import app.usecase2.GetRatesUseCase
import app.usecase2.NoteFetchUseCase
import app.usecase2.NoteListUseCase
import app.usecase2.NoteQueryUseCase
import app.usecase2.PauseDeleteUseCase
import app.usecase2.PauseListUseCase
import app.usecase2.PauseQueryUseCase
import app.usecase2.ProgressStatisticUseCase
import app.usecase2.ProjectListFilteredUseCase
import app.usecase2.ProjectListUseCase
import app.usecase2.ProjectStatisticUseCase
import app.usecase2.ProjectWrapperFlowUseCase
import app.usecase2.RateFlowUseCase
import app.usecase2.StatisticsUseCase
import app.usecase2.TagListItemFlowUseCase
import app.usecase2.TagListUseCase
import app.usecase2.TagSearchUseCase
import app.usecase2.TagStatisticUseCase
import app.usecase2.TaskListUseCase
import app.usecase2.TaskSummaryUseCase
import app.usecase2.TaskUseCase
import app.usecase2.TeamListUseCase
import app.usecase2.TeamSelectionUseCase
import app.usecase2.TeamSummaryUseCase
import app.usecase2.TeamUseCase
import app.usecase2.UserPreferencesUseCase
import app.usecase2.UserPreferencesUseCase2
import app.usecase2.ExportUseCase as ObserveExportFilter
import backup.BackupSettingsViewModel
import backup.BackupViewModel
import app.usecase2.WeeklyStatisticUseCase
import com.quadedor.apps.timesheet.data.DatabaseProvider
import com.quadedor.apps.timesheet.service.backup.BackupProvider
import com.quadedor.apps.timesheet.service.backup.BackupWorker
import com.quadedor.apps.timesheet.service.backup.RestoreWorker
import com.quadedor.apps.timesheet.service.call.CallServiceWorker
import com.quadedor.apps.timesheet.service.geo.GeofenceRegistrationWorker
import com.quadedor.apps.timesheet.service.geo.GeofenceTransitionWorker
import com.quadedor.apps.timesheet.service.sync.ProfileWorker
import com.quadedor.apps.timesheet.service.sync.SyncWorker
import com.quadedor.apps.timesheet.service.timer.NotificationWorker
import com.quadedor.apps.timesheet.service.timer.SaveServerTimerWorker
import com.quadedor.apps.timesheet.service.wear.WearSyncWorker
import com.quadedor.apps.timesheet.service.wifi.WifiTrackingWorker
import workers.AppWorkerFactory

/**
 * The app's objects, each built once on first use: the database and its DAOs, the repositories, use cases,
 * timer engine and sync, the table of ViewModel constructors, and the workers WorkManager builds through
 * [workerFactory]. DaggerAppComponent's components hand these out.
 */
class AppGraph(val context: Context) {
    /**
     * Shared by the database, userPreferencesRepository, authRepository and AuthViewModel; the
     * first of them to resolve creates it.
     */
    private val firebaseAuth by lazy { FirebaseAuthProvider.provideFirebaseAuth() }
    /**
     * One dispatcher set for every use case, action, worker and ViewModel below that takes
     * dispatchers, so all their background work follows this one provider.
     */
    private val appCoroutineDispatchers by lazy { AppModule.provideDispatchers() }
    /**
     * Public, and passed as the workManager of AutomationViewModel; other consumers call
     * WorkManager.getInstance(context) themselves.
     */
    val workManagerHolder by lazy { AppModule.provideFeatureFlags(context) }
    /**
     * Resolving it first resolves firebaseAuth; each database.getXxxDao() call below asks this one
     * database, so the first DAO-backed property read opens the chain.
     */
    private val database by lazy { DatabaseProvider.provideDatabase(context, firebaseAuth) }
    /**
     * One instance reaches authRepository, syncCoordinator and ProfileWorker.
     */
    private val appPreferences by lazy { AppPreferences(context) }
    /**
     * Refers to automationRepository, declared further down, which works because the body runs
     * only on first read; it builds its own AutomationMapper instead of sharing one.
     */
    private val automationSyncer by lazy { AutomationSyncer(automationRepository, AutomationMapper()) }
    /**
     * Used by pauseSyncer alone.
     */
    private val pauseMapper by lazy { PauseMapper() }
    /**
     * Used by expenseFileUploader alone.
     */
    private val expenseMapper by lazy { ExpenseMapper() }
    /**
     * Used by noteSyncer alone.
     */
    private val noteMapper by lazy { NoteMapper() }
    /**
     * Used by projectMemberSync alone.
     */
    private val projectMemberMapper by lazy { ProjectMemberMapper() }
    /**
     * Used by projectSync alone.
     */
    private val projectMapper by lazy { ProjectMapper() }
    /**
     * This and profileUpdater are profileSync's mapper and copier and nothing else here uses them.
     */
    private val publicProfileMapper: PublicProfileMapper by lazy { PublicProfileMapper() }
    private val profileUpdater: ProfileUpdater by lazy { ProfileUpdater() }
    /**
     * One instance serves as profileRepository for authRepository, syncCoordinator and
     * ProfileWorker, so all three go through the same ProfileDao wrapper and dispatchers.
     */
    private val profileSync: ProfileSync by lazy { ProfileSync(
        profileDao = database.getProfileDao(),
        publicProfileToProfileMapper = publicProfileMapper,
        publicProfileToProfileCopy = profileUpdater,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Public and the most shared dependency here: filterPreferences, settingsRepository,
     * exportFlows, deviceRegistrar, the timer actions, many ViewModels and most workers read the
     * same instance.
     */
    val userPreferencesRepository: UserPreferencesRepository by lazy { UserPreferencesRepository(
        context = context,
        firebaseAuth = firebaseAuth,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Shared by authRepository and ProfileWorker as deviceRegistrationService.
     */
    private val deviceRegistrar: DeviceRegistrar by lazy { DeviceRegistrar(preferences = userPreferencesRepository) }
    /**
     * Resolving it builds profileSync (and so the database), deviceRegistrar and appPreferences,
     * and fetches the WorkManager instance; it is the accountService of most ViewModels and
     * workers and of the timer engine and sync.
     */
    val authRepository: AuthRepository by lazy { AuthRepository(
        applicationContext = context,
        firebaseAuth = firebaseAuth,
        profileRepository = profileSync,
        deviceRegistrationService = deviceRegistrar,
        appPreferences = appPreferences,
        workManager = WorkManager.getInstance(context),
    ) }
    /**
     * Shared by pauseSyncer, the timer engine (timerSyncUseCase, timerPauseProvider,
     * timerController) and every pause use case and action.
     */
    private val pauseRepository: PauseRepository by lazy { PauseRepository(pauseDao = database.getPauseDao()) }
    /**
     * syncCoordinator's pauseSyncer.
     */
    private val pauseSyncer: PauseSyncer by lazy { PauseSyncer(repository = pauseRepository, mapper = pauseMapper) }
    /**
     * Shared by the expense uploader and every expense use case and action below.
     */
    private val expenseRepository: ExpenseRepository by lazy { ExpenseRepository(expenseDao = database.getExpenseDao()) }
    /**
     * Passed to syncCoordinator as expenseSyncer; like noteSyncer it gets the Context besides
     * repository and mapper.
     */
    private val expenseFileUploader: ExpenseFileUploader by lazy { ExpenseFileUploader(
        context = context,
        repository = expenseRepository,
        mapper = expenseMapper,
    ) }
    /**
     * Shared by noteSyncer and the note use cases and actions.
     */
    private val noteRepository: NoteRepository by lazy { NoteRepository(noteDao = database.getNoteDao()) }
    /**
     * syncCoordinator's noteSyncer.
     */
    private val noteSyncer: NoteSyncer by lazy { NoteSyncer(
        applicationContext = context,
        repository = noteRepository,
        mapper = noteMapper,
    ) }
    /**
     * Only projectMemberSync uses this repository; projectRepository, taskRepository and
     * automationRepository read project members through database.getProjectMemberDao() instead.
     */
    private val projectMemberRepository: ProjectMemberRepository by lazy { ProjectMemberRepository(
        projectMemberDao = database.getProjectMemberDao(),
    ) }
    /**
     * syncCoordinator's projectMemberSyncer.
     */
    private val projectMemberSync: ProjectMemberSync by lazy { ProjectMemberSync(
        repository = projectMemberRepository,
        mapper = projectMemberMapper,
    ) }
    /**
     * Built over project, project-member and team-member DAOs; shared by projectSync,
     * selectedProjectUseCase, timerController, unsyncedDataCheckUseCase, WearSyncWorker and the
     * project use cases.
     */
    private val projectRepository: ProjectRepository by lazy { ProjectRepository(
        projectDao = database.getProjectDao(),
        projectMemberDao = database.getProjectMemberDao(),
        teamMemberDao = database.getTeamMemberDao(),
    ) }
    /**
     * syncCoordinator's projectSyncer.
     */
    private val projectSync: ProjectSync by lazy { ProjectSync(repository = projectRepository, mapper = projectMapper) }
    /**
     * Reads team members alongside rates; shared by rateSync, unsyncedDataCheckUseCase and the
     * rate use cases.
     */
    private val rateRepository: RateRepository by lazy { RateRepository(
        rateDao = database.getRateDao(),
        teamMemberDao = database.getTeamMemberDao(),
    ) }
    /**
     * Used by rateSync alone.
     */
    private val rateSyncConverter: RateSyncConverter by lazy { RateSyncConverter() }
    /**
     * syncCoordinator's rateSyncer.
     */
    private val rateSync: RateSync by lazy { RateSync(repository = rateRepository, mapper = rateSyncConverter) }
    /**
     * Reads team members alongside tags; shared by tagSync, unsyncedDataCheckUseCase and the tag
     * use cases.
     */
    private val tagRepository: TagRepository by lazy { TagRepository(
        tagDao = database.getTagDao(),
        teamMemberDao = database.getTeamMemberDao(),
    ) }
    /**
     * Used by tagSync alone.
     */
    private val tagSyncConverter: TagSyncConverter by lazy { TagSyncConverter() }
    /**
     * syncCoordinator's tagSyncer.
     */
    private val tagSync: TagSync by lazy { TagSync(tagRepository = tagRepository, tagMapper = tagSyncConverter) }
    /**
     * Built over six DAOs: tasks, task tags, pauses, expenses, notes and project members. Shared
     * by taskSync, the timer engine, timerSyncUseCase, the statistics use cases and the task use
     * cases and actions.
     */
    private val taskRepository: TaskRepository by lazy { TaskRepository(
        taskDao = database.getTaskDao(),
        taskTagDao = database.getTaskTagDao(),
        pauseDao = database.getPauseDao(),
        expenseDao = database.getExpenseDao(),
        noteDao = database.getNoteDao(),
        projectMemberDao = database.getProjectMemberDao(),
    ) }
    /**
     * Used by taskSync alone.
     */
    private val taskSyncConverter: TaskSyncConverter by lazy { TaskSyncConverter() }
    /**
     * syncCoordinator's taskSyncer.
     */
    private val taskSync: TaskSync by lazy { TaskSync(taskRepository = taskRepository, taskMapper = taskSyncConverter) }
    /**
     * Shared by taskTagSync, taskTagLoadUseCase and syncTaskTagsAction.
     */
    private val taskTagRepository: TaskTagRepository by lazy { TaskTagRepository(taskTagDao = database.getTaskTagDao()) }
    /**
     * Used by taskTagSync alone.
     */
    private val taskTagSyncConverter: TaskTagSyncConverter by lazy { TaskTagSyncConverter() }
    /**
     * syncCoordinator's taskTagSyncer.
     */
    private val taskTagSync: TaskTagSync by lazy { TaskTagSync(
        taskTagRepository = taskTagRepository,
        taskTagMapper = taskTagSyncConverter,
    ) }
    /**
     * Only teamMemberSync uses this repository; other repositories reach team members through
     * database.getTeamMemberDao().
     */
    private val teamMemberRepository: TeamMemberRepository by lazy { TeamMemberRepository(
        teamMemberDao = database.getTeamMemberDao(),
    ) }
    /**
     * Used by teamMemberSync alone.
     */
    private val teamMemberSyncConverter: TeamMemberSyncConverter by lazy { TeamMemberSyncConverter() }
    /**
     * syncCoordinator's teamMemberSyncer.
     */
    private val teamMemberSync: TeamMemberSync by lazy { TeamMemberSync(
        repository = teamMemberRepository,
        mapper = teamMemberSyncConverter,
    ) }
    /**
     * Shared by teamSync, teamSelectionUseCase, createTeam, teamLoadUseCase, teamSummaryUseCase
     * and teamListUseCase.
     */
    private val teamRepository: TeamRepository by lazy { TeamRepository(teamDao = database.getTeamDao()) }
    /**
     * Used by teamSync alone.
     */
    private val teamSyncConverter: TeamSyncConverter by lazy { TeamSyncConverter() }
    /**
     * syncCoordinator's teamSyncer.
     */
    private val teamSync: TeamSync by lazy { TeamSync(repository = teamRepository, mapper = teamSyncConverter) }
    /**
     * Filter state held in userPreferencesRepository; read by selectedProjectUseCase and the task,
     * project, tag and rate filter use cases.
     */
    private val filterPreferences: FilterPreferences by lazy { FilterPreferences(userPreferences = userPreferencesRepository) }
    /**
     * Combines projectRepository with preferences and filters; the timer repository takes it as
     * getSelectedProject, as do the automation, task-create, task-edit, move and home-timer
     * ViewModels, so all resolve the selected project one way.
     */
    private val selectedProjectUseCase: SelectedProjectUseCase by lazy { SelectedProjectUseCase(
        projectRepository = projectRepository,
        userPreferences = userPreferencesRepository,
        filterRepository = filterPreferences,
    ) }
    /**
     * Public; the timer store reached by timerSync, the timer engine, the timer use cases,
     * AutomationViewModel and the geofence-transition, notification, wear and Wi-Fi workers. Its
     * first read also builds selectedProjectUseCase, hence projectRepository and
     * filterPreferences.
     */
    val timerRepositoryImpl: TimerRepositoryImpl by lazy { TimerRepositoryImpl(
        userPreferences = userPreferencesRepository,
        timerDao = database.getTimerDao(),
        taskDao = database.getTaskDao(),
        pauseDao = database.getPauseDao(),
        getSelectedProject = selectedProjectUseCase,
    ) }
    /**
     * Used by timerSync alone.
     */
    private val timerSyncConverter: TimerSyncConverter by lazy { TimerSyncConverter() }
    /**
     * Gets timerRepositoryImpl itself as its repository, so sync and the timer engine work on one
     * shared instance.
     */
    private val timerSync: TimerSync by lazy { TimerSync(repository = timerRepositoryImpl, mapper = timerSyncConverter) }
    private val todoRepository: TodoRepository by lazy { TodoRepository(todoDao = database.getTodoDao()) }
    private val toDoSyncConverter: ToDoSyncConverter by lazy { ToDoSyncConverter() }
    private val todoSyncer: TodoSyncer by lazy { TodoSyncer(repository = todoRepository, mapper = toDoSyncConverter) }
    /**
     * The saveTimer of timerSyncUseCase, timerPauseProvider and timerController, all writing
     * through one instance.
     */
    private val saveTimerStateAction: SaveTimerStateAction by lazy { SaveTimerStateAction(
        userPreferences = userPreferencesRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Needs the Context besides preferences; the same instance reaches the timer engine and every
     * ViewModel that takes resetTimer (EditProject, the project-list timer, TaskEdit and the timer
     * UI).
     */
    private val resetTimer: ResetTimer by lazy { ResetTimer(
        applicationContext = context,
        userPreferences = userPreferencesRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Pulls in authRepository, the timer, task and pause repositories and both timer actions;
     * syncCoordinator uses it as saveServerTimerState and SaveServerTimerWorker calls it directly.
     */
    private val timerSyncUseCase: TimerSyncUseCase by lazy { TimerSyncUseCase(
        context = context,
        userPreferences = userPreferencesRepository,
        accountService = authRepository,
        timerRepository = timerRepositoryImpl,
        taskRepository = taskRepository,
        pauseRepository = pauseRepository,
        saveTimer = saveTimerStateAction,
        resetTimer = resetTimer,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Public; gathers every syncer defined in this class plus timerSyncUseCase, profileSync and
     * both preference stores, so first access builds the whole sync chain. SyncWorker gets this
     * instance and nothing else from the graph.
     */
    val syncCoordinator: SyncCoordinator by lazy { SyncCoordinator(
        accountService = authRepository,
        profileRepository = profileSync,
        appPreferences = appPreferences,
        userPreferences = userPreferencesRepository,
        automationSyncer = automationSyncer,
        pauseSyncer = pauseSyncer,
        expenseSyncer = expenseFileUploader,
        noteSyncer = noteSyncer,
        projectMemberSyncer = projectMemberSync,
        projectSyncer = projectSync,
        rateSyncer = rateSync,
        tagSyncer = tagSync,
        taskSyncer = taskSync,
        taskTagSyncer = taskTagSync,
        teamMemberSyncer = teamMemberSync,
        teamSyncer = teamSync,
        timerSyncer = timerSync,
        todoSyncer = todoSyncer,
        saveServerTimerState = timerSyncUseCase,
    ) }
    /**
     * Looks at projects, rates and tags; LoginViewModel and SignUpViewModel take it as
     * getAssociationStatus.
     */
    private val unsyncedDataCheckUseCase: UnsyncedDataCheckUseCase by lazy { UnsyncedDataCheckUseCase(
        projectRepository = projectRepository,
        rateRepository = rateRepository,
        tagRepository = tagRepository,
    ) }
    /**
     * The observeUserSettings of most ViewModels; SellarenTaskCreateViewModel takes it as
     * observeTimerSettings instead.
     */
    private val userPreferencesUseCase2: UserPreferencesUseCase2 by lazy { UserPreferencesUseCase2(
        userPreferences = userPreferencesRepository,
    ) }
    /**
     * Public; shared by automationSyncer, the geofence use cases, AutomationViewModel and the
     * geofence-registration, geofence-transition and Wi-Fi workers.
     */
    val automationRepository: AutomationRepository by lazy { AutomationRepository(
        automationDao = database.getAutomationDao(),
        projectMemberDao = database.getProjectMemberDao(),
        teamMemberDao = database.getTeamMemberDao(),
    ) }
    /**
     * AddAutomationViewModel's addAutomation.
     */
    private val automationGeofenceWorker: AutomationGeofenceWorker by lazy { AutomationGeofenceWorker(
        applicationContext = context,
        automationRepository = automationRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Used by automationWrapperUseCase alone.
     */
    private val automationListItemMapper: AutomationListItemMapper by lazy { AutomationListItemMapper() }
    /**
     * AutomationListViewModel's observeAutomationsPaged.
     */
    private val automationWrapperUseCase: AutomationWrapperUseCase by lazy { AutomationWrapperUseCase(
        automationRepository = automationRepository,
        automationWrapperMapper = automationListItemMapper,
    ) }
    /**
     * AutomationListViewModel's observeAutomationsCounter.
     */
    private val automationListUseCase: AutomationListUseCase by lazy { AutomationListUseCase(
        automationRepository = automationRepository,
    ) }
    /**
     * AutomationListViewModel's deleteSelectedAutomations.
     */
    private val geofenceRemoveWork: GeofenceRemoveWork by lazy { GeofenceRemoveWork(
        applicationContext = context,
        automationRepository = automationRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * EditAutomationViewModel's observeAutomation.
     */
    private val automationUseCase: AutomationUseCase by lazy { AutomationUseCase(automationRepository = automationRepository) }
    /**
     * EditAutomationViewModel's updateAutomation.
     */
    private val automationGeofenceAction: AutomationGeofenceAction by lazy { AutomationGeofenceAction(
        applicationContext = context,
        automationRepository = automationRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * EditAutomationViewModel's deleteAutomation.
     */
    private val geofenceCleanupUseCase: GeofenceCleanupUseCase by lazy { GeofenceCleanupUseCase(
        applicationContext = context,
        automationRepository = automationRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * observeAuthState of ContactsViewModel, EditTeamViewModel, AddTeamViewModel and
     * TeamListViewModel.
     */
    private val accountUseCase: AccountUseCase by lazy { AccountUseCase(accountService = authRepository) }
    /**
     * The cast throws ClassCastException on first read unless the AppGraph context is the
     * Application.
     */
    private val contactsPermissionChecker: ContactsPermissionChecker by lazy { ContactsPermissionChecker(
        application = context as Application,
    ) }
    /**
     * Same Application cast as contactsPermissionChecker; only contactSearchUseCase uses this
     * client.
     */
    private val contactStore: ContactStore by lazy { AppModule.provideClient(context as Application) }
    /**
     * ContactsViewModel's observeContacts.
     */
    private val contactSearchUseCase: ContactSearchUseCase by lazy { ContactSearchUseCase(contactStore = contactStore) }
    /**
     * observeTaskListFilter of DashboardViewModel, TaskFilterViewModel and TaskListViewModel.
     */
    private val filterUseCase: FilterUseCase by lazy { FilterUseCase(filterRepository = filterPreferences) }
    /**
     * This and the four statistics use cases that follow all read taskRepository and go only to
     * DashboardViewModel.
     */
    private val statisticsUseCase: StatisticsUseCase by lazy { StatisticsUseCase(taskRepository = taskRepository) }
    /**
     * The one statistics use case that also needs the Context.
     */
    private val progressStatisticUseCase: ProgressStatisticUseCase by lazy { ProgressStatisticUseCase(
        applicationContext = context,
        taskRepository = taskRepository,
    ) }
    /**
     * DashboardViewModel's observeStatisticsWeekly.
     */
    private val weeklyStatisticUseCase: WeeklyStatisticUseCase by lazy { WeeklyStatisticUseCase(
        taskRepository = taskRepository,
    ) }
    /**
     * DashboardViewModel's observeStatisticsProject.
     */
    private val projectStatisticUseCase: ProjectStatisticUseCase by lazy { ProjectStatisticUseCase(
        taskRepository = taskRepository,
    ) }
    /**
     * DashboardViewModel's observeStatisticsTag.
     */
    private val tagStatisticUseCase: TagStatisticUseCase by lazy { TagStatisticUseCase(taskRepository = taskRepository) }
    /**
     * AuthViewModel takes this repository and applicationSettingsUseCase, which is built on it.
     */
    private val settingsRepository: SettingsRepository by lazy { SettingsRepository(
        userPreferences = userPreferencesRepository,
    ) }
    /**
     * AuthViewModel's observeApplicationSettings.
     */
    private val applicationSettingsUseCase: ApplicationSettingsUseCase by lazy { ApplicationSettingsUseCase(
        applicationSettingsRepository = settingsRepository,
    ) }
    /**
     * Local timer-state writer over authRepository and the timer repository; saveLocalTimerState
     * for the timer engine and the EditProject, project-list timer, TaskEdit and timer-UI
     * ViewModels.
     */
    private val saveTimerState: SaveTimerState by lazy { SaveTimerState(
        accountService = authRepository,
        timerRepository = timerRepositoryImpl,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Public; backs PauseViewModel. It shares the timer and pause repositories and all three timer
     * actions with timerController, so both act on one timer state.
     */
    val timerPauseProvider: TimerPauseProvider by lazy { TimerPauseProvider(
        accountService = authRepository,
        timerRepository = timerRepositoryImpl,
        pauseRepository = pauseRepository,
        saveLocalTimerState = saveTimerState,
        saveTimer = saveTimerStateAction,
        resetTimer = resetTimer,
    ) }
    /**
     * Public; backs TimerViewModel, with projectRepository and taskRepository on top of what
     * timerPauseProvider gets.
     */
    val timerController: TimerController by lazy { TimerController(
        accountService = authRepository,
        timerRepository = timerRepositoryImpl,
        projectRepository = projectRepository,
        taskRepository = taskRepository,
        pauseRepository = pauseRepository,
        saveLocalTimerState = saveTimerState,
        saveTimer = saveTimerStateAction,
        resetTimer = resetTimer,
    ) }
    /**
     * ExpenseDetailViewModel's observeExpense.
     */
    private val expenseListUseCase: ExpenseListUseCase by lazy { ExpenseListUseCase(expenseRepository = expenseRepository) }
    /**
     * ExpenseDetailViewModel's updateExpense.
     */
    private val expenseUserWorker: ExpenseUserWorker by lazy { ExpenseUserWorker(
        applicationContext = context,
        expenseRepository = expenseRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * ExpenseDetailViewModel's deleteExpense.
     */
    private val expenseCleanupUseCase: ExpenseCleanupUseCase by lazy { ExpenseCleanupUseCase(
        applicationContext = context,
        expenseRepository = expenseRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Used by expenseListUseCase2 alone.
     */
    private val expenseListItemMapper: ExpenseListItemMapper by lazy { ExpenseListItemMapper() }
    /**
     * ExpenseListViewModel's expensesPaged.
     */
    private val expenseListUseCase2: ExpenseListUseCase2 by lazy { ExpenseListUseCase2(
        expenseRepository = expenseRepository,
        expenseWrapperMapper = expenseListItemMapper,
    ) }
    /**
     * ExpenseListViewModel's expensesCounter.
     */
    private val expenseSummaryUseCase: ExpenseSummaryUseCase by lazy { ExpenseSummaryUseCase(
        expenseRepository = expenseRepository,
    ) }
    /**
     * ExpenseListViewModel's deleteSelectedExpenses.
     */
    private val expenseSyncWork: ExpenseSyncWork by lazy { ExpenseSyncWork(
        applicationContext = context,
        expenseRepository = expenseRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Built over taskRepository; five ViewModels take it as observeTask: both task-detail screens,
     * TaskPause, TaskEdit and the timer UI.
     */
    private val teamUseCase: TeamUseCase by lazy { TeamUseCase(taskRepository = taskRepository) }
    /**
     * The expenses TaskDetailViewModel's addExpense.
     */
    private val expenseWorker: ExpenseWorker by lazy { ExpenseWorker(
        applicationContext = context,
        expenseRepository = expenseRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * NoteDetailViewModel's observeNote.
     */
    private val noteFetchUseCase: NoteFetchUseCase by lazy { NoteFetchUseCase(noteRepository = noteRepository) }
    /**
     * NoteDetailViewModel's updateNote.
     */
    private val noteUserWorker: NoteUserWorker by lazy { NoteUserWorker(
        applicationContext = context,
        noteRepository = noteRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * NoteDetailViewModel's deleteNote.
     */
    private val noteCleanupUseCase: NoteCleanupUseCase by lazy { NoteCleanupUseCase(
        applicationContext = context,
        noteRepository = noteRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Used by noteListUseCase alone.
     */
    private val noteListItemMapper: NoteListItemMapper by lazy { NoteListItemMapper() }
    /**
     * NoteListViewModel's observeNotesPaged.
     */
    private val noteListUseCase: NoteListUseCase by lazy { NoteListUseCase(
        noteRepository = noteRepository,
        noteWrapperMapper = noteListItemMapper,
    ) }
    /**
     * NoteListViewModel's observeNotesCounter.
     */
    private val noteQueryUseCase: NoteQueryUseCase by lazy { NoteQueryUseCase(noteRepository = noteRepository) }
    /**
     * NoteListViewModel's deleteSelectedNotes.
     */
    private val noteSyncWork: NoteSyncWork by lazy { NoteSyncWork(
        applicationContext = context,
        noteRepository = noteRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * The note-side TaskDetailViewModel's addNote.
     */
    private val noteWorker: NoteWorker by lazy { NoteWorker(
        applicationContext = context,
        noteRepository = noteRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Used by pauseListUseCase alone.
     */
    private val pauseListItemMapper: PauseListItemMapper by lazy { PauseListItemMapper() }
    /**
     * PauseListViewModel's observePausesPaged.
     */
    private val pauseListUseCase: PauseListUseCase by lazy { PauseListUseCase(
        pauseRepository = pauseRepository,
        pauseWrapperMapper = pauseListItemMapper,
    ) }
    /**
     * PauseListViewModel's observePausesCounter.
     */
    private val pauseQueryUseCase: PauseQueryUseCase by lazy { PauseQueryUseCase(pauseRepository = pauseRepository) }
    /**
     * PauseListViewModel's deleteSelectedPauses.
     */
    private val pauseSyncWork: PauseSyncWork by lazy { PauseSyncWork(
        applicationContext = context,
        pauseRepository = pauseRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * The pause screen's observePause.
     */
    private val pauseDeleteUseCase: PauseDeleteUseCase by lazy { PauseDeleteUseCase(pauseRepository = pauseRepository) }
    /**
     * The pause screen's updatePause.
     */
    private val pauseUserWorker: PauseUserWorker by lazy { PauseUserWorker(
        applicationContext = context,
        pauseRepository = pauseRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * The pause screen's deletePause.
     */
    private val pauseCleanupUseCase: PauseCleanupUseCase by lazy { PauseCleanupUseCase(
        applicationContext = context,
        pauseRepository = pauseRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * TaskPauseViewModel's addPause.
     */
    private val updatePauseUseCase: UpdatePauseUseCase by lazy { UpdatePauseUseCase(
        applicationContext = context,
        pauseRepository = pauseRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * AddProjectViewModel's addProject.
     */
    private val updateProjectUseCase: UpdateProjectUseCase by lazy { UpdateProjectUseCase(
        applicationContext = context,
        projectRepository = projectRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * observeProject of EditProjectViewModel and the project-list timer ViewModel.
     */
    private val projectListUseCase: ProjectListUseCase by lazy { ProjectListUseCase(projectRepository = projectRepository) }
    /**
     * EditProjectViewModel's updateProject.
     */
    private val updateProjectForUserUseCase: UpdateProjectForUserUseCase by lazy { UpdateProjectForUserUseCase(
        applicationContext = context,
        projectRepository = projectRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * deleteProject of EditProjectViewModel and the project-list timer ViewModel.
     */
    private val projectSyncWork: ProjectSyncWork by lazy { ProjectSyncWork(
        applicationContext = context,
        projectRepository = projectRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * getTimer of the same two project ViewModels, read from timerRepositoryImpl.
     */
    private val timerSaveUseCase: TimerSaveUseCase by lazy { TimerSaveUseCase(timerRepository = timerRepositoryImpl) }
    /**
     * Used by projectWrapperFlowUseCase alone.
     */
    private val projectListItemMapper: ProjectListItemMapper by lazy { ProjectListItemMapper() }
    /**
     * observeProjectsPaged of all three project-list ViewModels.
     */
    private val projectWrapperFlowUseCase: ProjectWrapperFlowUseCase by lazy { ProjectWrapperFlowUseCase(
        projectRepository = projectRepository,
        projectWrapperMapper = projectListItemMapper,
    ) }
    /**
     * observeProjectListFilter of the three project lists and SaveProjectFilterViewModel, which
     * writes through saveProjectFilter.
     */
    private val filterListUseCase2: FilterListUseCase2 by lazy { FilterListUseCase2(filterRepository = filterPreferences) }
    /**
     * ProjectListViewModel's getProjects.
     */
    private val projectLoadUseCase: ProjectLoadUseCase by lazy { ProjectLoadUseCase(projectRepository = projectRepository) }
    /**
     * Combines preferences, account and teams; observeSelectedTeam of ProjectListViewModel2,
     * RateListViewModel and TagListViewModel.
     */
    private val teamSelectionUseCase: TeamSelectionUseCase by lazy { TeamSelectionUseCase(
        userPreferences = userPreferencesRepository,
        accountService = authRepository,
        teamRepository = teamRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * ProjectListViewModel2's observeProjectsManagerCounter.
     */
    private val projectListFilteredUseCase: ProjectListFilteredUseCase by lazy { ProjectListFilteredUseCase(
        projectRepository = projectRepository,
    ) }
    /**
     * ProjectListViewModel2's updateProjectListStatus.
     */
    private val usecaseProjectListUseCase: UsecaseProjectListUseCase by lazy { UsecaseProjectListUseCase(
        applicationContext = context,
        projectRepository = projectRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * ProjectListViewModel2's deleteSelectedProjects.
     */
    private val projectRemoveWork: ProjectRemoveWork by lazy { ProjectRemoveWork(
        applicationContext = context,
        projectRepository = projectRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * saveSelectedTeam of ProjectListViewModel2, RateListViewModel, TagListViewModel and
     * EditTeamViewModel.
     */
    private val saveDefaultTeam: SaveDefaultTeam by lazy { SaveDefaultTeam(
        userPreferences = userPreferencesRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * SaveProjectFilterViewModel's saveProjectListFilter.
     */
    private val saveProjectFilter: SaveProjectFilter by lazy { SaveProjectFilter(
        userPreferences = userPreferencesRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * AddRateViewModel's addRate.
     */
    private val updateRateUseCase: UpdateRateUseCase by lazy { UpdateRateUseCase(
        applicationContext = context,
        rateRepository = rateRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * EditRateViewModel's observeRate.
     */
    private val getRatesUseCase: GetRatesUseCase by lazy { GetRatesUseCase(rateRepository = rateRepository) }
    /**
     * EditRateViewModel's updateRate.
     */
    private val updateRateForUserUseCase: UpdateRateForUserUseCase by lazy { UpdateRateForUserUseCase(
        applicationContext = context,
        rateRepository = rateRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * EditRateViewModel's deleteRate.
     */
    private val rateSyncWork: RateSyncWork by lazy { RateSyncWork(
        applicationContext = context,
        rateRepository = rateRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Used by rateFlowUseCase alone.
     */
    private val rateListItemMapper: RateListItemMapper by lazy { RateListItemMapper() }
    /**
     * observeRatesPaged of RateListViewModel and RatesViewModel.
     */
    private val rateFlowUseCase: RateFlowUseCase by lazy { RateFlowUseCase(
        rateRepository = rateRepository,
        rateWrapperMapper = rateListItemMapper,
    ) }
    /**
     * RateListViewModel's observeRatesCounter.
     */
    private val getRateSearchUseCase: GetRateSearchUseCase by lazy { GetRateSearchUseCase(rateRepository = rateRepository) }
    /**
     * RateListViewModel's deleteSelectedRates.
     */
    private val rateUpdateWork: RateUpdateWork by lazy { RateUpdateWork(
        applicationContext = context,
        rateRepository = rateRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * RateListViewModel's saveRateListFilter.
     */
    private val saveRateFilterStatus: SaveRateFilterStatus by lazy { SaveRateFilterStatus(
        userPreferences = userPreferencesRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * RateListViewModel's observeRateListFilter.
     */
    private val getFiltersUseCase: GetFiltersUseCase by lazy { GetFiltersUseCase(filterRepository = filterPreferences) }
    /**
     * RatesViewModel's getRate.
     */
    private val rateLoadUseCase: RateLoadUseCase by lazy { RateLoadUseCase(rateRepository = rateRepository) }
    /**
     * observeTimerSettings of TaskEditViewModel and the timer UI, and observeUserSettings of
     * SellarenTaskCreateViewModel.
     */
    private val userPreferencesUseCase: UserPreferencesUseCase by lazy { UserPreferencesUseCase(
        userPreferences = userPreferencesRepository,
    ) }
    /**
     * TaskEditViewModel's updateTask.
     */
    private val saveUserTask: SaveUserTask by lazy { SaveUserTask(
        applicationContext = context,
        taskRepository = taskRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * deleteTask of TaskEditViewModel and the timer UI.
     */
    private val taskSaveWorker: TaskSaveWorker by lazy { TaskSaveWorker(
        applicationContext = context,
        taskRepository = taskRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * saveTaskListFilter of TaskFilterViewModel and TaskListViewModel.
     */
    private val saveTaskFilterAction: SaveTaskFilterAction by lazy { SaveTaskFilterAction(
        userPreferences = userPreferencesRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Used by taskSummaryUseCase alone.
     */
    private val taskListItemMapper: TaskListItemMapper by lazy { TaskListItemMapper() }
    /**
     * TaskListViewModel's observeTasksPaged.
     */
    private val taskSummaryUseCase: TaskSummaryUseCase by lazy { TaskSummaryUseCase(
        taskRepository = taskRepository,
        taskWrapperMapper = taskListItemMapper,
    ) }
    /**
     * TaskListViewModel's observeTasksCounter.
     */
    private val taskListUseCase: TaskListUseCase by lazy { TaskListUseCase(taskRepository = taskRepository) }
    /**
     * TaskListViewModel's updateTaskListStatus.
     */
    private val taskRefreshUseCase: TaskRefreshUseCase by lazy { TaskRefreshUseCase(
        applicationContext = context,
        taskRepository = taskRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * TaskListViewModel's deleteSelectedTasks.
     */
    private val fetchTasksUseCase: FetchTasksUseCase by lazy { FetchTasksUseCase(
        applicationContext = context,
        taskRepository = taskRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * saveReferrer of the home timer and saveUserPreferences of SettingsViewModel.
     */
    private val setPreferenceAction: SetPreferenceAction by lazy { SetPreferenceAction(
        userPreferences = userPreferencesRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * AddTagViewModel's addTag.
     */
    private val activateTag: ActivateTag by lazy { ActivateTag(
        applicationContext = context,
        tagRepository = tagRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * observeTag of TagDetailViewModel and EditTagViewModel.
     */
    private val tagListUseCase: TagListUseCase by lazy { TagListUseCase(tagRepository = tagRepository) }
    /**
     * EditTagViewModel's updateTag.
     */
    private val activateUserTag: ActivateUserTag by lazy { ActivateUserTag(
        applicationContext = context,
        tagRepository = tagRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * deleteTag of TagDetailViewModel and EditTagViewModel.
     */
    private val loadTagUseCase: LoadTagUseCase by lazy { LoadTagUseCase(
        applicationContext = context,
        tagRepository = tagRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Used by tagListItemFlowUseCase alone.
     */
    private val tagListItemMapper: TagListItemMapper by lazy { TagListItemMapper() }
    /**
     * observeTagsPaged of TagListViewModel, TagSearchViewModel and TagSelectionViewModel.
     */
    private val tagListItemFlowUseCase: TagListItemFlowUseCase by lazy { TagListItemFlowUseCase(
        tagRepository = tagRepository,
        tagWrapperMapper = tagListItemMapper,
    ) }
    /**
     * TagListViewModel's observeTagsCounter.
     */
    private val tagSearchUseCase: TagSearchUseCase by lazy { TagSearchUseCase(tagRepository = tagRepository) }
    /**
     * TagListViewModel's deleteSelectedTags.
     */
    private val fetchTagsUseCase: FetchTagsUseCase by lazy { FetchTagsUseCase(
        applicationContext = context,
        tagRepository = tagRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * TagListViewModel's saveTagListFilter.
     */
    private val saveTagFilterUseCase: SaveTagFilterUseCase by lazy { SaveTagFilterUseCase(
        userPreferences = userPreferencesRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * TagListViewModel's observeTagListFilter.
     */
    private val filterListUseCase: FilterListUseCase by lazy { FilterListUseCase(filterRepository = filterPreferences) }
    /**
     * TagSearchViewModel's getTags.
     */
    private val tagLoadUseCase: TagLoadUseCase by lazy { TagLoadUseCase(tagRepository = tagRepository) }
    /**
     * TagSelectionViewModel's getTagIdsByTaskIds.
     */
    private val taskTagLoadUseCase: TaskTagLoadUseCase by lazy { TaskTagLoadUseCase(taskTagRepository = taskTagRepository) }
    /**
     * TagSelectionViewModel's getSelectedTaskIds.
     */
    private val taskLoadUseCase: TaskLoadUseCase by lazy { TaskLoadUseCase(taskRepository = taskRepository) }
    /**
     * TagSelectionViewModel's saveTaskTag.
     */
    private val syncTaskTagsAction: SyncTaskTagsAction by lazy { SyncTaskTagsAction(
        applicationContext = context,
        taskTagRepository = taskTagRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * AddTeamViewModel's addTeam.
     */
    private val createTeam: CreateTeam by lazy { CreateTeam(
        applicationContext = context,
        teamRepository = teamRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Used by teamSummaryUseCase alone.
     */
    private val teamListItemMapper: TeamListItemMapper by lazy { TeamListItemMapper() }
    /**
     * Positional arguments follow SaveDefaultProject's constructor order; ProjectListViewModel3
     * saves its choice through it.
     */
    private val saveDefaultProject: SaveDefaultProject by lazy { SaveDefaultProject(context, userPreferencesRepository) }
    /**
     * Positional, like the next few; SellarenTaskCreateViewModel's addTask.
     */
    private val saveTask: SaveTask by lazy { SaveTask(context, taskRepository, appCoroutineDispatchers) }
    /**
     * EditTeamViewModel's getTeam.
     */
    private val teamLoadUseCase: TeamLoadUseCase by lazy { TeamLoadUseCase(teamRepository) }
    /**
     * The home timer's observeTimer, read from timerRepositoryImpl.
     */
    private val timerUseCase: TimerUseCase by lazy { TimerUseCase(timerRepositoryImpl) }
    /**
     * The home timer's observeTimerStatistics.
     */
    private val taskListUseCase2: TaskListUseCase2 by lazy { TaskListUseCase2(taskRepository) }
    /**
     * The home timer's observeProjectsCounter.
     */
    private val projectListUseCase2: ProjectListUseCase2 by lazy { ProjectListUseCase2(projectRepository) }
    /**
     * MoveTasksViewModel's moveTasks.
     */
    private val taskListSyncWorker: TaskListSyncWorker by lazy { TaskListSyncWorker(context, taskRepository, appCoroutineDispatchers) }
    /**
     * SellaRenViewModel's sellaRen.
     */
    private val taskListSyncUseCase: TaskListSyncUseCase by lazy { TaskListSyncUseCase(context, taskRepository, appCoroutineDispatchers) }
    /**
     * TagDetailViewModel's observeStatisticsTagProject.
     */
    private val filteredProjectStatisticUseCase: FilteredProjectStatisticUseCase by lazy { FilteredProjectStatisticUseCase(taskRepository) }
    /**
     * observeTeamsPaged of EditTeamViewModel and TeamListViewModel.
     */
    private val teamSummaryUseCase: TeamSummaryUseCase by lazy { TeamSummaryUseCase(
        teamRepository = teamRepository,
        teamWrapperMapper = teamListItemMapper,
    ) }
    /**
     * TeamListViewModel's observeTeamsCounter.
     */
    private val teamListUseCase: TeamListUseCase by lazy { TeamListUseCase(teamRepository = teamRepository) }
    /**
     * ExportViewModel's saveExportFilter.
     */
    private val saveExportFilter: SaveExportFilter by lazy { SaveExportFilter(
        userPreferences = userPreferencesRepository,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * Export settings kept in userPreferencesRepository; read by observeExportFilter and
     * timesheetExporter2, so both see the same filter.
     */
    private val exportFlows: ExportFlows by lazy { ExportFlows(preferences = userPreferencesRepository) }
    /**
     * ExportViewModel's observeExportFilter.
     */
    private val observeExportFilter: ObserveExportFilter by lazy { ObserveExportFilter(exportRepository = exportFlows) }
    /**
     * Reads the task, pause, expense and note DAOs directly rather than through the repositories,
     * taking its export settings from exportFlows.
     */
    private val timesheetExporter2: TimesheetExporter2 by lazy { TimesheetExporter2(
        context = context,
        taskDao = database.getTaskDao(),
        pauseDao = database.getPauseDao(),
        expenseDao = database.getExpenseDao(),
        noteDao = database.getNoteDao(),
        exportRepository = exportFlows,
    ) }
    /**
     * ExportViewModel's exportInteractor, running the exporter with the shared dispatchers.
     */
    private val exportUseCase: ExportUseCase by lazy { ExportUseCase(
        dispatchers = appCoroutineDispatchers,
        exportProvider = timesheetExporter2,
    ) }
    /**
     * Takes eleven DAOs directly; AssociateViewModel reaches it only through
     * associationCheckUseCase.
     */
    private val dataAssociator: DataAssociator by lazy { DataAssociator(
        automationDao = database.getAutomationDao(),
        expenseDao = database.getExpenseDao(),
        noteDao = database.getNoteDao(),
        pauseDao = database.getPauseDao(),
        projectDao = database.getProjectDao(),
        rateDao = database.getRateDao(),
        tagDao = database.getTagDao(),
        taskDao = database.getTaskDao(),
        taskTagDao = database.getTaskTagDao(),
        teamDao = database.getTeamDao(),
        todoDao = database.getTodoDao(),
    ) }
    /**
     * AssociateViewModel's associateData.
     */
    private val associationCheckUseCase: AssociationCheckUseCase by lazy { AssociationCheckUseCase(
        applicationContext = context,
        associationService = dataAssociator,
        dispatchers = appCoroutineDispatchers,
    ) }
    /**
     * TaskDescriptionFieldViewModel's observeDescriptions.
     */
    private val taskUseCase: TaskUseCase by lazy { TaskUseCase(taskRepository = taskRepository) }
    /**
     * Gets the same eleven DAOs as dataAssociator, none of them the timer, team-member,
     * project-member or profile DAO; BackupWorker and RestoreWorker share this one instance.
     */
    private val backupProvider: BackupProvider by lazy { BackupProvider(
        automationDao = database.getAutomationDao(),
        expenseDao = database.getExpenseDao(),
        noteDao = database.getNoteDao(),
        pauseDao = database.getPauseDao(),
        projectDao = database.getProjectDao(),
        rateDao = database.getRateDao(),
        tagDao = database.getTagDao(),
        taskDao = database.getTaskDao(),
        taskTagDao = database.getTaskTagDao(),
        teamDao = database.getTeamDao(),
        todoDao = database.getTodoDao(),
    ) }

    /** Every ViewModel the screens and activities ask for, built with the SavedStateHandle of its owner. */
    val viewModels: Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = mapOf<Class<out ViewModel>, (
        SavedStateHandle,
    ) -> ViewModel>(
        AccountViewModel::class.java to { handle -> AccountViewModel(accountService = authRepository) },
        LoginViewModel::class.java to { handle -> LoginViewModel(
            applicationContext = context,
            coroutineDispatchers = appCoroutineDispatchers,
            accountService = authRepository,
            getAssociationStatus = unsyncedDataCheckUseCase,
            savedStateHandle = handle,
        ) },
        PasswordResetViewModel::class.java to { handle -> PasswordResetViewModel(
            accountService = authRepository,
            savedStateHandle = handle,
        ) },
        SignUpViewModel::class.java to { handle -> SignUpViewModel(
            coroutineDispatchers = appCoroutineDispatchers,
            accountService = authRepository,
            getAssociationStatus = unsyncedDataCheckUseCase,
            savedStateHandle = handle,
        ) },
        AddAutomationViewModel::class.java to { handle -> AddAutomationViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            addAutomation = automationGeofenceWorker,
            getSelectedProject = selectedProjectUseCase,
            savedStateHandle = handle,
        ) },
        AutomationListViewModel::class.java to { handle -> AutomationListViewModel(
            accountService = authRepository,
            userPreferences = userPreferencesRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeAutomationsPaged = automationWrapperUseCase,
            observeAutomationsCounter = automationListUseCase,
            deleteSelectedAutomations = geofenceRemoveWork,
            workManager = WorkManager.getInstance(context),
            savedStateHandle = handle,
        ) },
        EditAutomationViewModel::class.java to { handle -> EditAutomationViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeAutomation = automationUseCase,
            updateAutomation = automationGeofenceAction,
            deleteAutomation = geofenceCleanupUseCase,
            getSelectedProject = selectedProjectUseCase,
            savedStateHandle = handle,
        ) },
        ContactsViewModel::class.java to { handle -> ContactsViewModel(
            observeAuthState = accountUseCase,
            permissions = contactsPermissionChecker,
            observeContacts = contactSearchUseCase,
            savedStateHandle = handle,
        ) },
        DashboardViewModel::class.java to { handle -> DashboardViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeTaskListFilter = filterUseCase,
            observeStatistics = statisticsUseCase,
            observeStatisticsProgress = progressStatisticUseCase,
            observeStatisticsWeekly = weeklyStatisticUseCase,
            observeStatisticsProject = projectStatisticUseCase,
            observeStatisticsTag = tagStatisticUseCase,
        ) },
        AuthViewModel::class.java to { handle -> AuthViewModel(
            applicationContext = context,
            firebaseAuth = firebaseAuth,
            accountService = authRepository,
            userPreferences = userPreferencesRepository,
            applicationSettingsRepository = settingsRepository,
            observeApplicationSettings = applicationSettingsUseCase,
        ) },
        AutomationViewModel::class.java to { handle -> AutomationViewModel(
            applicationContext = context,
            accountService = authRepository,
            userPreferences = userPreferencesRepository,
            timerRepository = timerRepositoryImpl,
            automationRepository = automationRepository,
            workManager = workManagerHolder,
        ) },
        PauseViewModel::class.java to { handle -> PauseViewModel(pauseProvider = timerPauseProvider) },
        TimerViewModel::class.java to { handle -> TimerViewModel(timerProvider = timerController) },
        ExpenseDetailViewModel::class.java to { handle -> ExpenseDetailViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeExpense = expenseListUseCase,
            updateExpense = expenseUserWorker,
            deleteExpense = expenseCleanupUseCase,
            savedStateHandle = handle,
        ) },
        ExpenseListViewModel::class.java to { handle -> ExpenseListViewModel(
            accountService = authRepository,
            expensesPaged = expenseListUseCase2,
            expensesCounter = expenseSummaryUseCase,
            userSettings = userPreferencesUseCase2,
            deleteSelectedExpenses = expenseSyncWork,
            savedStateHandle = handle,
        ) },
        TaskDetailViewModel::class.java to { handle -> TaskDetailViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeTask = teamUseCase,
            addExpense = expenseWorker,
            savedStateHandle = handle,
        ) },
        NoteDetailViewModel::class.java to { handle -> NoteDetailViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeNote = noteFetchUseCase,
            updateNote = noteUserWorker,
            deleteNote = noteCleanupUseCase,
            savedStateHandle = handle,
        ) },
        NoteListViewModel::class.java to { handle -> NoteListViewModel(
            accountService = authRepository,
            observeNotesPaged = noteListUseCase,
            observeNotesCounter = noteQueryUseCase,
            observeUserSettings = userPreferencesUseCase2,
            deleteSelectedNotes = noteSyncWork,
            savedStateHandle = handle,
        ) },
        NotedetailTaskDetailViewModel::class.java to { handle -> NotedetailTaskDetailViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeTask = teamUseCase,
            addNote = noteWorker,
            savedStateHandle = handle,
        ) },
        PauseListViewModel::class.java to { handle -> PauseListViewModel(
            accountService = authRepository,
            observePausesPaged = pauseListUseCase,
            observePausesCounter = pauseQueryUseCase,
            observeUserSettings = userPreferencesUseCase2,
            deleteSelectedPauses = pauseSyncWork,
        ) },
        PausePauseViewModel::class.java to { handle -> PausePauseViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observePause = pauseDeleteUseCase,
            updatePause = pauseUserWorker,
            deletePause = pauseCleanupUseCase,
            savedStateHandle = handle,
        ) },
        TaskPauseViewModel::class.java to { handle -> TaskPauseViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeTask = teamUseCase,
            addPause = updatePauseUseCase,
            savedStateHandle = handle,
        ) },
        AddProjectViewModel::class.java to { handle -> AddProjectViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            addProject = updateProjectUseCase,
            savedStateHandle = handle,
        ) },
        EditProjectViewModel::class.java to { handle -> EditProjectViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeProject = projectListUseCase,
            updateProject = updateProjectForUserUseCase,
            deleteProject = projectSyncWork,
            getTimer = timerSaveUseCase,
            resetTimer = resetTimer,
            saveLocalTimerState = saveTimerState,
            savedStateHandle = handle,
        ) },
        ProjectListViewModel::class.java to { handle -> ProjectListViewModel(
            accountService = authRepository,
            observeProjectsPaged = projectWrapperFlowUseCase,
            observeProjectListFilter = filterListUseCase2,
            getProjects = projectLoadUseCase,
            savedStateHandle = handle,
        ) },
        ProjectListViewModel2::class.java to { handle -> ProjectListViewModel2(
            accountService = authRepository,
            observeProjectListFilter = filterListUseCase2,
            observeSelectedTeam = teamSelectionUseCase,
            observeProjectsPaged = projectWrapperFlowUseCase,
            observeProjectsManagerCounter = projectListFilteredUseCase,
            observeUserSettings = userPreferencesUseCase2,
            updateProjectListStatus = usecaseProjectListUseCase,
            deleteSelectedProjects = projectRemoveWork,
            saveSelectedTeam = saveDefaultTeam,
        ) },
        SaveProjectFilterViewModel::class.java to { handle -> SaveProjectFilterViewModel(
            saveProjectListFilter = saveProjectFilter,
            observeProjectListFilter = filterListUseCase2,
            savedStateHandle = handle,
        ) },
        ProjectlistTimerViewModel::class.java to { handle -> ProjectlistTimerViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeProject = projectListUseCase,
            deleteProject = projectSyncWork,
            getTimer = timerSaveUseCase,
            resetTimer = resetTimer,
            saveLocalTimerState = saveTimerState,
            savedStateHandle = handle,
        ) },
        AddRateViewModel::class.java to { handle -> AddRateViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            addRate = updateRateUseCase,
            savedStateHandle = handle,
        ) },
        EditRateViewModel::class.java to { handle -> EditRateViewModel(
            accountService = authRepository,
            observeRate = getRatesUseCase,
            observeUserSettings = userPreferencesUseCase2,
            updateRate = updateRateForUserUseCase,
            deleteRate = rateSyncWork,
            savedStateHandle = handle,
        ) },
        RateListViewModel::class.java to { handle -> RateListViewModel(
            accountService = authRepository,
            observeSelectedTeam = teamSelectionUseCase,
            observeRatesPaged = rateFlowUseCase,
            observeRatesCounter = getRateSearchUseCase,
            observeUserSettings = userPreferencesUseCase2,
            deleteSelectedRates = rateUpdateWork,
            saveSelectedTeam = saveDefaultTeam,
            saveRateListFilter = saveRateFilterStatus,
            observeRateListFilter = getFiltersUseCase,
            savedStateHandle = handle,
        ) },
        RatesViewModel::class.java to { handle -> RatesViewModel(
            accountService = authRepository,
            observeRatesPaged = rateFlowUseCase,
            getRate = rateLoadUseCase,
            savedStateHandle = handle,
        ) },
        ProjectListViewModel3::class.java to { handle -> ProjectListViewModel3(
            accountService = authRepository,
            observeProjectsPaged = projectWrapperFlowUseCase,
            observeProjectListFilter = filterListUseCase2,
            saveSelectedProject = saveDefaultProject,
        ) },
        SellarenTaskCreateViewModel::class.java to { handle -> SellarenTaskCreateViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase,
            observeTimerSettings = userPreferencesUseCase2,
            getSelectedProject = selectedProjectUseCase,
            addTask = saveTask,
            savedStateHandle = handle,
        ) },
        EditTeamViewModel::class.java to { handle -> EditTeamViewModel(
            accountService = authRepository,
            observeAuthState = accountUseCase,
            observeTeamsPaged = teamSummaryUseCase,
            saveSelectedTeam = saveDefaultTeam,
            getTeam = teamLoadUseCase,
            savedStateHandle = handle,
        ) },
        HomeTimerViewModel::class.java to { handle -> HomeTimerViewModel(
            applicationContext = context,
            accountService = authRepository,
            userPreferences = userPreferencesRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeTimer = timerUseCase,
            observeTimerStatistics = taskListUseCase2,
            observeProjectsCounter = projectListUseCase2,
            getSelectedProject = selectedProjectUseCase,
            workManager = WorkManager.getInstance(context),
            saveReferrer = setPreferenceAction,
            dispatchers = appCoroutineDispatchers,
            savedStateHandle = handle,
        ) },
        MoveTasksViewModel::class.java to { handle -> MoveTasksViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            getSelectedProject = selectedProjectUseCase,
            moveTasks = taskListSyncWorker,
            savedStateHandle = handle,
        ) },
        SellaRenViewModel::class.java to { handle -> SellaRenViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            getSelectedProject = selectedProjectUseCase,
            sellaRen = taskListSyncUseCase,
            savedStateHandle = handle,
        ) },
        TagDetailViewModel::class.java to { handle -> TagDetailViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeTag = tagListUseCase,
            deleteTag = loadTagUseCase,
            observeStatisticsTagProject = filteredProjectStatisticUseCase,
            savedStateHandle = handle,
        ) },
        TaskEditViewModel::class.java to { handle -> TaskEditViewModel(
            applicationContext = context,
            accountService = authRepository,
            observeTask = teamUseCase,
            observeUserSettings = userPreferencesUseCase2,
            observeTimerSettings = userPreferencesUseCase,
            getSelectedProject = selectedProjectUseCase,
            updateTask = saveUserTask,
            deleteTask = taskSaveWorker,
            resetTimer = resetTimer,
            saveLocalTimerState = saveTimerState,
            savedStateHandle = handle,
        ) },
        TaskFilterViewModel::class.java to { handle -> TaskFilterViewModel(
            saveTaskListFilter = saveTaskFilterAction,
            observeTaskListFilter = filterUseCase,
        ) },
        TaskListViewModel::class.java to { handle -> TaskListViewModel(
            accountService = authRepository,
            observeTaskListFilter = filterUseCase,
            observeTasksPaged = taskSummaryUseCase,
            observeTasksCounter = taskListUseCase,
            observeUserSettings = userPreferencesUseCase2,
            updateTaskListStatus = taskRefreshUseCase,
            saveTaskListFilter = saveTaskFilterAction,
            deleteSelectedTasks = fetchTasksUseCase,
        ) },
        UiTimerViewModel::class.java to { handle -> UiTimerViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeTimerSettings = userPreferencesUseCase,
            observeTask = teamUseCase,
            deleteTask = taskSaveWorker,
            resetTimer = resetTimer,
            saveLocalTimerState = saveTimerState,
            savedStateHandle = handle,
        ) },
        SettingsViewModel::class.java to { handle -> SettingsViewModel(
            observeUserSettings = userPreferencesUseCase2,
            saveUserPreferences = setPreferenceAction,
            savedStateHandle = handle,
        ) },
        AddTagViewModel::class.java to { handle -> AddTagViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            addTag = activateTag,
            savedStateHandle = handle,
        ) },
        EditTagViewModel::class.java to { handle -> EditTagViewModel(
            accountService = authRepository,
            observeTag = tagListUseCase,
            observeUserSettings = userPreferencesUseCase2,
            updateTag = activateUserTag,
            deleteTag = loadTagUseCase,
            savedStateHandle = handle,
        ) },
        TagListViewModel::class.java to { handle -> TagListViewModel(
            accountService = authRepository,
            observeSelectedTeam = teamSelectionUseCase,
            observeTagsPaged = tagListItemFlowUseCase,
            observeTagsCounter = tagSearchUseCase,
            observeUserSettings = userPreferencesUseCase2,
            deleteSelectedTags = fetchTagsUseCase,
            saveSelectedTeam = saveDefaultTeam,
            saveTagListFilter = saveTagFilterUseCase,
            observeTagListFilter = filterListUseCase,
            savedStateHandle = handle,
        ) },
        TagSearchViewModel::class.java to { handle -> TagSearchViewModel(
            accountService = authRepository,
            observeTagsPaged = tagListItemFlowUseCase,
            getTags = tagLoadUseCase,
        ) },
        TagSelectionViewModel::class.java to { handle -> TagSelectionViewModel(
            accountService = authRepository,
            observeTagsPaged = tagListItemFlowUseCase,
            getTagIdsByTaskIds = taskTagLoadUseCase,
            getSelectedTaskIds = taskLoadUseCase,
            saveTaskTag = syncTaskTagsAction,
        ) },
        AddTeamViewModel::class.java to { handle -> AddTeamViewModel(
            accountService = authRepository,
            addTeam = createTeam,
            observeAuthState = accountUseCase,
            savedStateHandle = handle,
        ) },
        TeamListViewModel::class.java to { handle -> TeamListViewModel(
            accountService = authRepository,
            observeAuthState = accountUseCase,
            observeTeamsPaged = teamSummaryUseCase,
            observeTeamsCounter = teamListUseCase,
            savedStateHandle = handle,
        ) },
        ExportViewModel::class.java to { handle -> ExportViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeExportFilter = observeExportFilter,
            saveExportFilter = saveExportFilter,
            exportInteractor = exportUseCase,
            savedStateHandle = handle,
        ) },
        ExportSettingsViewModel::class.java to { handle -> ExportSettingsViewModel(
            observeUserSettings = userPreferencesUseCase2,
            userPreferences = userPreferencesRepository,
        ) },
        BackupViewModel::class.java to { handle -> BackupViewModel(
            observeUserSettings = userPreferencesUseCase2,
            userPreferences = userPreferencesRepository,
            workManager = WorkManager.getInstance(context),
        ) },
        BackupSettingsViewModel::class.java to { handle -> BackupSettingsViewModel(
            observeUserSettings = userPreferencesUseCase2,
            preferences = userPreferencesRepository,
        ) },
        AssociateViewModel::class.java to { handle -> AssociateViewModel(
            accountService = authRepository,
            associateData = associationCheckUseCase,
            savedStateHandle = handle,
        ) },
        TaskDescriptionFieldViewModel::class.java to { handle -> TaskDescriptionFieldViewModel(
            accountService = authRepository,
            observeUserSettings = userPreferencesUseCase2,
            observeDescriptions = taskUseCase,
            savedStateHandle = handle,
        ) },
    )

    /** Workers that need the graph; WorkManager's default factory builds the rest. */
    val workerFactory by lazy {
        // Keys are fully qualified worker class names, so a worker is matched only by the exact
        // name WorkManager passes. Each lambda builds a new worker from the Context and
        // WorkerParameters WorkManager supplies, plus shared graph objects that resolve only then;
        // building SyncWorker, for example, is what first builds syncCoordinator. The
        // geofence-transition and Wi-Fi workers get WorkManager.getInstance(context) from the
        // graph's own context, not from ctx. The map and factory themselves are built once, on
        // first read of workerFactory.
        AppWorkerFactory(
            mapOf<String, (Context, WorkerParameters) -> ListenableWorker>(
            BackupWorker::class.java.name to { ctx, params -> BackupWorker(
                context = ctx,
                params = params,
                accountService = authRepository,
                userPreferences = userPreferencesRepository,
                backupProvider = backupProvider,
            ) },
            RestoreWorker::class.java.name to { ctx, params -> RestoreWorker(
                appContext = ctx,
                params = params,
                backupProvider = backupProvider,
            ) },
            CallServiceWorker::class.java.name to { ctx, params -> CallServiceWorker(
                context = ctx,
                params = params,
                accountService = authRepository,
                userPreferences = userPreferencesRepository,
            ) },
            GeofenceRegistrationWorker::class.java.name to { ctx, params -> GeofenceRegistrationWorker(
                context = ctx,
                params = params,
                accountService = authRepository,
                userPreferences = userPreferencesRepository,
                automationRepository = automationRepository,
            ) },
            GeofenceTransitionWorker::class.java.name to { ctx, params -> GeofenceTransitionWorker(
                context = ctx,
                params = params,
                accountService = authRepository,
                userPreferences = userPreferencesRepository,
                timerRepository = timerRepositoryImpl,
                automationRepository = automationRepository,
                workManager = WorkManager.getInstance(context),
            ) },
            ProfileWorker::class.java.name to { ctx, params -> ProfileWorker(
                context = ctx,
                params = params,
                accountService = authRepository,
                profileRepository = profileSync,
                appPreferences = appPreferences,
                userPreferences = userPreferencesRepository,
                deviceRegistrationService = deviceRegistrar,
            ) },
            SyncWorker::class.java.name to { ctx, params -> SyncWorker(
                context = ctx,
                params = params,
                syncProvider = syncCoordinator,
            ) },
            NotificationWorker::class.java.name to { ctx, params -> NotificationWorker(
                appContext = ctx,
                params = params,
                accountService = authRepository,
                timerRepository = timerRepositoryImpl,
            ) },
            SaveServerTimerWorker::class.java.name to { ctx, params -> SaveServerTimerWorker(
                context = ctx,
                params = params,
                saveServerTimerState = timerSyncUseCase,
            ) },
            WearSyncWorker::class.java.name to { ctx, params -> WearSyncWorker(
                context = ctx,
                params = params,
                accountService = authRepository,
                userPreferences = userPreferencesRepository,
                timerRepository = timerRepositoryImpl,
                projectRepository = projectRepository,
            ) },
            WifiTrackingWorker::class.java.name to { ctx, params -> WifiTrackingWorker(
                context = ctx,
                params = params,
                accountService = authRepository,
                userPreferences = userPreferencesRepository,
                timerRepository = timerRepositoryImpl,
                automationRepository = automationRepository,
                workManager = WorkManager.getInstance(context),
            ) },
            ),
        )
    }
}
