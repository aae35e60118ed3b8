package app.di.component;

import B2.b_2;

import com.quadedor.apps.timesheet.TimesheetApplication;

import o9.d_2;

/**
 * Builds the component and injects itself into the application before the framework's onCreate
 * continues.
 */
public abstract class InjectingApplication extends b_2
    implements q9.b_2 {

    private boolean injected = false;

    /**
     * The component is built inside get(), not when this field is initialised. When get() runs is
     * up to d_2.
     */
    private final d_2 componentHolder =
            new d_2(
                    new o9.f_2() {
                        @Override
                        public Object get() {
                            return DaggerAppComponent.builder()
                                    .applicationModule(new p9.a_2(InjectingApplication.this))
                                    .build();
                        }
                    });

    /**
     * Returns whatever the holder returns. injectOnce casts this result to
     * TimesheetApplicationInjector, so a component of another type fails there with
     * ClassCastException.
     */
    @Override
    public final Object a() {
        return getComponentHolder().a();
    }

    public final d_2 getComponentHolder() {
        return componentHolder;
    }

    protected void injectOnce() {
        // Injects the application's dependencies only on the first call.
        if (!injected) {
            // The flag is set before injecting, so a call made during injection is skipped. If
            // injectApplication throws, later calls do not retry either.
            injected = true;
            ((TimesheetApplicationInjector) a())
                    .injectApplication((TimesheetApplication) q9.d_2.a(this));
        }
    }

    /**
     * Injection runs before super.onCreate, so the injected fields are already set when the
     * superclass's onCreate runs.
     */
    @Override
    public void onCreate() {
        injectOnce();
        super.onCreate();
    }


}
