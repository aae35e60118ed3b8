/*
 * Abstract Hilt activity component type. It combines the seven activity injector interfaces with
 * the activity component and the view-model factory entry points, so one component can inject each
 * listed activity.
 */
package app.di.component;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityInjectorBase implements MainActivityInjector, NfcActivityInjector,
    NfcWriterActivityInjector, PauseActivityInjector, ProjectSelectionActivityInjector,
    SignatureActivityInjector, TimerActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {
}
