package app.di.component;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.WorkManager;

import com.google.firebase.auth.FirebaseAuth;
import com.quadedor.apps.timesheet.MainActivity;
import com.quadedor.apps.timesheet.NfcActivity;
import com.quadedor.apps.timesheet.NfcWriterActivity;
import com.quadedor.apps.timesheet.PauseActivity;
import com.quadedor.apps.timesheet.ProjectSelectionActivity;
import com.quadedor.apps.timesheet.SignatureActivity;
import com.quadedor.apps.timesheet.TimerActivity;
import com.quadedor.apps.timesheet.TimesheetApplication;
import com.quadedor.apps.timesheet.data.DatabaseProvider;
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase;
import com.quadedor.apps.timesheet.service.automation.AutomationService;
import com.quadedor.apps.timesheet.service.backup.receiver.BackupReceiver;
import com.quadedor.apps.timesheet.service.fcm.FcmIntentService;
import com.quadedor.apps.timesheet.service.sync.SyncService;
import com.quadedor.apps.timesheet.service.timer.PauseService;
import com.quadedor.apps.timesheet.service.timer.TimerService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.auth2.AuthRepository;
import app.core.AppCoroutineDispatchers;
import app.data.repository.AutomationRepository;
import app.data.repository.ExpenseRepository;
import app.data.repository.NoteRepository;
import app.data.repository.ProfileRepository;
import app.data.repository.ProjectMemberRepository;
import app.data.repository.RateRepository;
import app.data.repository.TagRepository;
import app.data.repository.TaskTagRepository;
import app.data.repository.TeamMemberRepository;
import app.data.repository.TeamRepository;
import app.data.repository.TodoRepository;
import app.devices.DeviceRegistrationService;
import app.devices.SyncCoordinator;
import app.mapper.ProfileUpdater;
import app.mapper.PublicProfileMapper;
import app.mapper2.RateSyncConverter;
import app.mapper2.TagSyncConverter;
import app.mapper2.TaskSyncConverter;
import app.mapper2.TaskTagSyncConverter;
import app.mapper2.TeamMemberSyncConverter;
import app.mapper2.TeamSyncConverter;
import app.mapper2.TimerSyncConverter;
import app.mapper2.ToDoSyncConverter;
import app.prefs.AppPreferences;
import app.mapper2.AutomationMapper;
import app.sync.AutomationSyncer;
import app.sync.ExpenseFileUploader;
import app.mapper2.ExpenseMapper;
import app.mapper2.NoteMapper;
import app.sync.NoteSyncer;
import app.mapper2.PauseMapper;
import app.sync.PauseSyncer;
import app.mapper2.ProjectMapper;
import app.mapper2.ProjectMemberMapper;
import app.sync.ProjectMemberSync;
import app.sync.ProjectSync;
import app.sync.RateSync;
import app.sync.TagSync;
import app.sync.TaskSync;
import app.sync.TaskTagSync;
import app.sync.TeamMemberSync;
import app.sync.TeamSync;
import app.sync.TimerSync;
import app.sync.TodoSyncer;
import app.usecase.TimerSyncUseCase;
import app.data.repository.FilterPreferences;
import app.data.repository.PauseRepository;
import app.data.repository.ProjectRepository;
import app.data.repository.SettingsRepository;
import app.data.repository.TaskRepository;
import app.data.repository.TimerRepositoryImpl;
import app.di.AppModule;
import app.di.FirebaseAuthProvider;
import app.prefs.UserPreferencesRepository;
import app.timer2.TimerController;
import app.timer2.TimerPauseProvider;
import app.usecase.ResetTimer;
import app.usecase.SaveTimerState;
import app.usecase.SaveTimerStateAction;
import app.usecase.SelectedProjectUseCase;
import app.usecase2.ApplicationSettingsUseCase;
import app.work.WorkManagerHolder;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import workers.AppWorkerFactory;

/**
 * The application's object graph, in the shape Hilt gives it: the singleton component (this class's
 * {@link SingletonC}) holds the database, DAOs, repositories and use cases, each built once on first use;
 * activity-retained, activity, ViewModel and service components hang below it. The one table of ViewModel
 * constructors ({@link SingletonC#viewModels}) serves ViewModelProvider(activity), hiltViewModel() and
 * every back stack entry alike, through Hilt's HiltViewModelFactory.
 */
public final class DaggerAppComponent {

  private DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationContextModule module) {
      this.applicationContextModule = module;
      return this;
    }

    public FragmentInjectorBase build() {
      if (applicationContextModule == null) {
        throw new IllegalStateException("ApplicationContextModule must be set");
      }
      return new SingletonC(applicationContextModule);
    }
  }

  private static <T> Provider<T> single(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  /** Builds a ViewModel from the SavedStateHandle of the entry or activity that asks for it. */
  interface ViewModelConstructor {
    ViewModel create(SavedStateHandle savedStateHandle);
  }

  static final class SingletonC extends FragmentInjectorBase {
    final Context context;

    final Provider<FirebaseAuth> firebaseAuth = single(FirebaseAuthProvider.INSTANCE::provideFirebaseAuth);
    final Provider<AppCoroutineDispatchers> dispatchers = single(AppModule.INSTANCE::provideDispatchers);
    final Provider<WorkManagerHolder> workManagerHolder;
    final Provider<TimesheetRoomDatabase> database;

    final Provider<UserPreferencesRepository> userPreferences;
    final Provider<SettingsRepository> settingsRepository;
    final Provider<FilterPreferences> filterPreferences;
    final Provider<AppPreferences> appPreferences;
    final Provider<ProfileRepository> profileRepository;
    final Provider<DeviceRegistrationService> deviceRegistration;
    final Provider<AuthRepository> authRepository;
    final Provider<ProjectRepository> projectRepository;
    final Provider<TaskRepository> taskRepository;
    final Provider<PauseRepository> pauseRepository;
    final Provider<ExpenseRepository> expenseRepository;
    final Provider<NoteRepository> noteRepository;
    final Provider<TagRepository> tagRepository;
    final Provider<RateRepository> rateRepository;
    final Provider<TeamRepository> teamRepository;
    final Provider<AutomationRepository> automationRepository;
    final Provider<TimerRepositoryImpl> timerRepository;

    final Provider<ApplicationSettingsUseCase> applicationSettings;
    final Provider<SelectedProjectUseCase> selectedProject;
    final Provider<SaveTimerState> saveTimerState;
    final Provider<SaveTimerStateAction> saveTimerStateAction;
    final Provider<ResetTimer> resetTimer;
    final Provider<TimerController> timerController;
    final Provider<TimerPauseProvider> timerPauseProvider;
    final Provider<TimerSyncUseCase> timerSync;
    final Provider<SyncCoordinator> syncCoordinator;

    final Provider<AppWorkerFactory> workerFactory;

    /** Every ViewModel the screens and activities ask for, by class. */
    final Map<Class<?>, ViewModelConstructor> viewModels = new HashMap<>();
    final Map<Class<?>, Boolean> viewModelKeys = new HashMap<>();

    SingletonC(ApplicationContextModule module) {
      context = ApplicationContextModule_ProvideContextFactory.provideContext(module);
      workManagerHolder = single(() -> AppModule.INSTANCE.provideFeatureFlags(context));
      database = single(() -> DatabaseProvider.INSTANCE.provideDatabase(context, firebaseAuth.get()));

      userPreferences = single(() -> new UserPreferencesRepository(context, firebaseAuth.get(), dispatchers.get()));
      settingsRepository = single(() -> new SettingsRepository(userPreferences.get()));
      filterPreferences = single(() -> new FilterPreferences(userPreferences.get()));
      appPreferences = single(() -> new AppPreferences(context));
      profileRepository = single(() -> new ProfileRepository(database.get().getProfileDao(), new PublicProfileMapper(),
          new ProfileUpdater(), dispatchers.get()));
      deviceRegistration = single(() -> new DeviceRegistrationService(userPreferences.get()));
      authRepository = single(() -> new AuthRepository(context, firebaseAuth.get(), profileRepository.get(),
          deviceRegistration.get(), appPreferences.get(), WorkManager.getInstance(context)));
      projectRepository = single(() -> new ProjectRepository(database.get().getProjectDao(),
          database.get().getProjectMemberDao(), database.get().getTeamMemberDao()));
      taskRepository = single(() -> new TaskRepository(database.get().getTaskDao(), database.get().getTaskTagDao(),
          database.get().getPauseDao(), database.get().getExpenseDao(), database.get().getNoteDao(),
          database.get().getProjectMemberDao()));
      pauseRepository = single(() -> new PauseRepository(database.get().getPauseDao()));
      expenseRepository = single(() -> new ExpenseRepository(database.get().getExpenseDao()));
      noteRepository = single(() -> new NoteRepository(database.get().getNoteDao()));
      tagRepository = single(() -> new TagRepository(database.get().getTagDao(), database.get().getTeamMemberDao()));
      rateRepository = single(() -> new RateRepository(database.get().getRateDao(), database.get().getTeamMemberDao()));
      teamRepository = single(() -> new TeamRepository(database.get().getTeamDao()));
      automationRepository = single(() -> new AutomationRepository(database.get().getAutomationDao(),
          database.get().getProjectMemberDao(), database.get().getTeamMemberDao()));
      selectedProject = single(() -> new SelectedProjectUseCase(projectRepository.get(), userPreferences.get(),
          filterPreferences.get()));
      timerRepository = single(() -> new TimerRepositoryImpl(userPreferences.get(), database.get().getTimerDao(),
          database.get().getTaskDao(), database.get().getPauseDao(), selectedProject.get()));

      applicationSettings = single(() -> new ApplicationSettingsUseCase(settingsRepository.get()));
      saveTimerState = single(() -> new SaveTimerState(authRepository.get(), timerRepository.get(), dispatchers.get()));
      saveTimerStateAction = single(() -> new SaveTimerStateAction(userPreferences.get(), dispatchers.get()));
      resetTimer = single(() -> new ResetTimer(context, userPreferences.get(), dispatchers.get()));
      timerController = single(() -> new TimerController(authRepository.get(), timerRepository.get(),
          projectRepository.get(), taskRepository.get(), pauseRepository.get(), saveTimerState.get(),
          saveTimerStateAction.get(), resetTimer.get()));
      timerPauseProvider = single(() -> new TimerPauseProvider(authRepository.get(), timerRepository.get(),
          pauseRepository.get(), saveTimerState.get(), saveTimerStateAction.get(), resetTimer.get()));

      timerSync = single(() -> new TimerSyncUseCase(context, userPreferences.get(), authRepository.get(),
          timerRepository.get(), taskRepository.get(), pauseRepository.get(), saveTimerStateAction.get(),
          resetTimer.get(), dispatchers.get()));
      syncCoordinator = single(() -> {
        TimesheetRoomDatabase db = database.get();
        return new SyncCoordinator(authRepository.get(), profileRepository.get(), appPreferences.get(),
            userPreferences.get(), new AutomationSyncer(automationRepository.get(), new AutomationMapper()),
            new PauseSyncer(pauseRepository.get(), new PauseMapper()),
            new ExpenseFileUploader(context, expenseRepository.get(), new ExpenseMapper()),
            new NoteSyncer(context, noteRepository.get(), new NoteMapper()),
            new ProjectMemberSync(new ProjectMemberRepository(db.getProjectMemberDao()), new ProjectMemberMapper()),
            new ProjectSync(projectRepository.get(), new ProjectMapper()),
            new RateSync(rateRepository.get(), new RateSyncConverter()),
            new TagSync(tagRepository.get(), new TagSyncConverter()),
            new TaskSync(taskRepository.get(), new TaskSyncConverter()),
            new TaskTagSync(new TaskTagRepository(db.getTaskTagDao()), new TaskTagSyncConverter()),
            new TeamMemberSync(new TeamMemberRepository(db.getTeamMemberDao()), new TeamMemberSyncConverter()),
            new TeamSync(teamRepository.get(), new TeamSyncConverter()),
            new TimerSync(timerRepository.get(), new TimerSyncConverter()),
            new TodoSyncer(new TodoRepository(db.getTodoDao()), new ToDoSyncConverter()),
            timerSync.get());
      });

      workerFactory = single(() -> new AppWorkerFactory(Collections.emptyMap()));

      viewModel(AuthViewModel.class, handle -> new AuthViewModel(context, firebaseAuth.get(), authRepository.get(),
          userPreferences.get(), settingsRepository.get(), applicationSettings.get()));
      viewModel(PauseViewModel.class, handle -> new PauseViewModel(timerPauseProvider.get()));
      viewModel(TimerViewModel.class, handle -> new TimerViewModel(timerController.get()));
      viewModel(AutomationViewModel.class, handle -> new AutomationViewModel(context, authRepository.get(),
          userPreferences.get(), timerRepository.get(), automationRepository.get(), workManagerHolder.get()));
    }

    private void viewModel(Class<? extends ViewModel> type, ViewModelConstructor constructor) {
      viewModels.put(type, constructor);
      viewModelKeys.put(type, true);
    }

    @Override
    public void injectApplication(TimesheetApplication application) {
      TimesheetApplicationInjections.injectDispatcher(application, workManagerHolder.get());
      TimesheetApplicationInjections.injectActivityDispatcher(application, workerFactory.get());
    }

    @Override
    public void injectBackupReceiver(BackupReceiver receiver) {
      receiver.userPreferences = userPreferences.get();
      receiver.accountService = authRepository.get();
    }

    @Override
    public TimerRepositoryImpl getRepository() {
      return timerRepository.get();
    }

    @Override
    public AuthRepository getProfileSource() {
      return authRepository.get();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder() {
        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
          return this;
        }

        @Override
        public ActivityRetainedComponent build() {
          return new ActivityRetainedC(SingletonC.this);
        }
      };
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilder() {
        @Override
        public ServiceComponentBuilder service(Service service) {
          return this;
        }

        @Override
        public ServiceComponent build() {
          return new ServiceC(SingletonC.this);
        }
      };
    }
  }

  static final class ActivityRetainedC extends ServiceInjectorBase {
    private final SingletonC singleton;
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    ActivityRetainedC(SingletonC singleton) {
      this.singleton = singleton;
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycle;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder() {
        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          return this;
        }

        @Override
        public ActivityComponent build() {
          return new ActivityC(singleton);
        }
      };
    }
  }

  static final class ActivityC extends ActivityInjectorBase {
    private final SingletonC singleton;

    ActivityC(SingletonC singleton) {
      this.singleton = singleton;
    }

    // The activities take everything through ViewModels: none has fields to set.
    @Override
    public void injectMainActivity(MainActivity activity) {
    }

    @Override
    public void injectNfcActivity(NfcActivity activity) {
    }

    @Override
    public void injectNfcWriterActivity(NfcWriterActivity activity) {
    }

    @Override
    public void injectPauseActivity(PauseActivity activity) {
    }

    @Override
    public void injectProjectSelectionActivity(ProjectSelectionActivity activity) {
    }

    @Override
    public void injectSignatureActivity(SignatureActivity activity) {
    }

    @Override
    public void injectTimerActivity(TimerActivity activity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
          getViewModelComponentBuilder());
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return singleton.viewModelKeys;
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilder() {
        private SavedStateHandle savedStateHandle;

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
          savedStateHandle = handle;
          return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
          return this;
        }

        @Override
        public ViewModelComponent build() {
          return new ViewModelC(singleton, savedStateHandle);
        }
      };
    }
  }

  static final class ViewModelC extends ProviderInjectorBase {
    private final SingletonC singleton;
    private final SavedStateHandle savedStateHandle;

    ViewModelC(SingletonC singleton, SavedStateHandle savedStateHandle) {
      this.singleton = singleton;
      this.savedStateHandle = savedStateHandle;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
      for (Map.Entry<Class<?>, ViewModelConstructor> entry : singleton.viewModels.entrySet()) {
        ViewModelConstructor constructor = entry.getValue();
        map.put(entry.getKey(), () -> constructor.create(savedStateHandle));
      }
      return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }
  }

  static final class ServiceC extends ReceiverInjectorBase {
    private final SingletonC singleton;

    ServiceC(SingletonC singleton) {
      this.singleton = singleton;
    }

    @Override
    public void injectAutomationService(AutomationService service) {
      service.accountService = singleton.authRepository.get();
      service.userPreferences = singleton.userPreferences.get();
      service.automationRepository = singleton.automationRepository.get();
    }

    @Override
    public void injectFcmIntentService(FcmIntentService service) {
      service.accountService = singleton.authRepository.get();
      service.userPreferences = singleton.userPreferences.get();
    }

    @Override
    public void injectSyncService(SyncService service) {
      service.syncProvider = singleton.syncCoordinator.get();
    }

    @Override
    public void injectPauseService(PauseService service) {
      service.pauseProvider = singleton.timerPauseProvider.get();
    }

    @Override
    public void injectTimerService(TimerService service) {
      service.timerProvider = singleton.timerController.get();
    }
  }
}
