/*
 * Application base that builds the dependency graph and injects the application into it once, at
 * start-up. A Hilt ApplicationComponentManager holds a supplier that builds the Dagger component
 * around an ApplicationContextModule for this application. generatedComponent() hands that
 * component out, and onCreate() runs injectOnce(), which casts the component to
 * TimesheetApplicationInjector and injects this application.
 */
package app.di.component;

import androidx.multidex.MultiDexApplication;

import com.quadedor.apps.timesheet.TimesheetApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectingApplication extends MultiDexApplication
    implements GeneratedComponentManager<Object> {

    /**
     * Guards injectOnce(). It is set to true before injecting, so if injection throws, later calls
     * return without retrying.
     */
    private boolean injected = false;

    /**
     * The component is built inside get(), not when this field is initialised. When get() runs is
     * up to ApplicationComponentManager.
     */
    private final ApplicationComponentManager componentHolder =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                        @Override
                        public Object get() {
                            return DaggerAppComponent.builder()
                                    .applicationModule(new ApplicationContextModule(InjectingApplication.this))
                                    .build();
                        }
                    });

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    public final ApplicationComponentManager getComponentHolder() {
        return componentHolder;
    }

    protected void injectOnce() {
        // Injects the application's dependencies only on the first call.
        if (!injected) {
            injected = true;
            ((TimesheetApplicationInjector) generatedComponent())
                    .injectApplication((TimesheetApplication) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate() so injected fields are set before the superclass work runs;
        // a subclass that overrides onCreate must call this method to be injected.
        injectOnce();
        super.onCreate();
    }


}
