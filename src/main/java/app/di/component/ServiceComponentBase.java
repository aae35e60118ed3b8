/*
 * Abstract Hilt service component type. It joins five service injector interfaces, drawn from
 * several packages, with ServiceComponent, so one component can inject each of those services.
 */
package app.di.component;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import n7.AutomationServiceInjector;

import v7.PauseServiceInjector;
import v7.TimerServiceInjector;

public abstract class ServiceComponentBase
    implements AutomationServiceInjector, s7.FcmIntentServiceInjector,
    u7.SyncServiceInjector, PauseServiceInjector, TimerServiceInjector,
    ServiceComponent, GeneratedComponent {
}
