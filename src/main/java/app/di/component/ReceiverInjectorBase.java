package app.di.component;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import n7.AutomationService_GeneratedInjector;

import v7.PauseService_GeneratedInjector;
import v7.TimerService_GeneratedInjector;

/**
 * Declares no members of its own; a concrete subclass must implement every listed interface
 * method.
 */
public abstract class ReceiverInjectorBase
    implements AutomationService_GeneratedInjector, s7.FcmIntentService_GeneratedInjector,
    u7.SyncService_GeneratedInjector, PauseService_GeneratedInjector, TimerService_GeneratedInjector,
    ServiceComponent, GeneratedComponent {
}
