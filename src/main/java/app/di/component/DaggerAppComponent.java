/*
 * Builder turns an ApplicationContextModule into a SingletonC, which creates the AppGraph from
 * that module's context and copies the graph's ViewModel classes into a key map. Every lower
 * component keeps only a reference to that SingletonC, so activity-retained, activity, ViewModel
 * and service components all read from one graph. The builders they hand out ignore the activity,
 * service and holder passed in; only the ViewModel builder keeps its SavedStateHandle. Injection
 * writes graph objects straight into fields of the application, the backup receiver and the
 * services.
 */
package app.di.component;

import android.app.Activity;
import android.app.Service;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.quadedor.apps.timesheet.MainActivity;
import com.quadedor.apps.timesheet.NfcActivity;
import com.quadedor.apps.timesheet.NfcWriterActivity;
import com.quadedor.apps.timesheet.PauseActivity;
import com.quadedor.apps.timesheet.ProjectSelectionActivity;
import com.quadedor.apps.timesheet.SignatureActivity;
import com.quadedor.apps.timesheet.TimerActivity;
import com.quadedor.apps.timesheet.TimesheetApplication;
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
import app.data.repository.TimerRepositoryImpl;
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
import kotlin.jvm.functions.Function1;

/**
 * The application's components, in the shape Hilt gives them: the singleton component ({@link SingletonC})
 * holds the {@link AppGraph} (database, DAOs, repositories, use cases, each built once on first use);
 * activity-retained, activity, ViewModel and service components hang below it. The graph's one table of
 * ViewModel constructors serves ViewModelProvider(activity), hiltViewModel() and every back stack entry
 * alike, through Hilt's HiltViewModelFactory.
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

    public SingletonComponentBase build() {
      // build() fails fast without the module because SingletonC needs its context to create the
      // graph; calling applicationModule twice keeps only the last module.
      if (applicationContextModule == null) {
        throw new IllegalStateException("ApplicationContextModule must be set");
      }
      // Each build() call creates a new SingletonC with its own AppGraph, so two calls give two
      // unrelated graphs.
      return new SingletonC(applicationContextModule);
    }
  }

  static final class SingletonC extends SingletonComponentBase {
    final AppGraph graph;

    /** The ViewModel classes the graph builds, each marked as Hilt's factory expects. */
    final Map<Class<?>, Boolean> viewModelKeys = new HashMap<>();

    SingletonC(ApplicationContextModule module) {
      // The graph is created eagerly here, in the constructor, from the context the Hilt factory
      // takes out of the module.
      graph = new AppGraph(ApplicationContextModule_ProvideContextFactory.provideContext(module));
      // The keys are copied once, at construction; the map is never refreshed, and each ActivityC
      // returns this same HashMap object (see getViewModelKeys), so any later change to it would
      // be seen by every activity.
      for (Class<?> type : graph.getViewModels().keySet()) {
        viewModelKeys.put(type, true);
      }
    }

    @Override
    public void injectApplication(TimesheetApplication application) {
      // Both values come from the same graph the services and ViewModels read, so the application
      // is wired to that graph too.
      TimesheetApplicationInjections.injectDispatcher(application, graph.getWorkManagerHolder());
      TimesheetApplicationInjections.injectActivityDispatcher(application, graph.getWorkerFactory());
    }

    @Override
    public void injectBackupReceiver(BackupReceiver receiver) {
      // Fields are assigned directly, so they must be visible from this package; nothing here
      // checks that the getters return non-null.
      receiver.userPreferences = graph.getUserPreferencesRepository();
      receiver.accountService = graph.getAuthRepository();
    }

    @Override
    public TimerRepositoryImpl getRepository() {
      // This getter and getProfileSource hand graph objects to code that holds only the singleton
      // component, through the interfaces SingletonComponentBase lists.
      return graph.getTimerRepositoryImpl();
    }

    @Override
    public AuthRepository getProfileSource() {
      return graph.getAuthRepository();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // The holder is discarded, and each build() makes a new ActivityRetainedC with its own
      // RetainedLifecycleImpl.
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
      // The service argument is ignored; ServiceC is not tied to one service, because each inject
      // method receives its target.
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

  static final class ActivityRetainedC extends ActivityRetainedComponentBase {
    private final SingletonC singleton;
    /**
     * One lifecycle per retained component, created with it and returned unchanged by
     * getActivityRetainedLifecycle.
     */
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
      // The activity is ignored: ActivityC keeps only the singleton, so every activity shares the
      // same ViewModel key map.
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
      // The factory gets the shared key map and one ViewModel builder, which is reused for the
      // ViewModels this factory creates.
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
        // Null until savedStateHandle() is called; because the builder is reused, it keeps the
        // last handle set, and a build() without one passes null to ViewModelC.
        private SavedStateHandle savedStateHandle;

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
          savedStateHandle = handle;
          return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
          // The lifecycle is not kept; ViewModelC receives only the singleton and the handle.
          return this;
        }

        @Override
        public ViewModelComponent build() {
          return new ViewModelC(singleton, savedStateHandle);
        }
      };
    }
  }

  static final class ViewModelC extends ViewModelComponentBase {
    private final SingletonC singleton;
    private final SavedStateHandle savedStateHandle;

    ViewModelC(SingletonC singleton, SavedStateHandle savedStateHandle) {
      this.singleton = singleton;
      this.savedStateHandle = savedStateHandle;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // A new map is built on every call: with a graph table of three classes it holds three
      // providers, all bound to this component's one handle.
      Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
      for (Map.Entry<Class<? extends ViewModel>, Function1<SavedStateHandle, ViewModel>> entry
          : singleton.graph.getViewModels().entrySet()) {
        // Each provider runs the graph's constructor function again on every get(), passing the
        // handle this ViewModelC was built with.
        Function1<SavedStateHandle, ViewModel> constructor = entry.getValue();
        map.put(entry.getKey(), () -> constructor.invoke(savedStateHandle));
      }
      return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No assisted factories are offered, so every ViewModel comes from the plain map above.
      return Collections.emptyMap();
    }
  }

  static final class ServiceC extends ServiceComponentBase {
    private final SingletonC singleton;

    ServiceC(SingletonC singleton) {
      this.singleton = singleton;
    }

    @Override
    public void injectAutomationService(AutomationService service) {
      // The three fields are set straight from the shared graph; the service must already exist,
      // as this only fills its fields.
      service.accountService = singleton.graph.getAuthRepository();
      service.userPreferences = singleton.graph.getUserPreferencesRepository();
      service.automationRepository = singleton.graph.getAutomationRepository();
    }

    @Override
    public void injectFcmIntentService(FcmIntentService service) {
      service.accountService = singleton.graph.getAuthRepository();
      service.userPreferences = singleton.graph.getUserPreferencesRepository();
    }

    @Override
    public void injectSyncService(SyncService service) {
      // SyncService receives the graph's sync coordinator as its syncProvider.
      service.syncProvider = singleton.graph.getSyncCoordinator();
    }

    @Override
    public void injectPauseService(PauseService service) {
      // PauseService receives the graph's timer pause provider.
      service.pauseProvider = singleton.graph.getTimerPauseProvider();
    }

    @Override
    public void injectTimerService(TimerService service) {
      // TimerService receives the graph's timer controller as its timerProvider.
      service.timerProvider = singleton.graph.getTimerController();
    }
  }
}
