/*
 * Abstract application-wide component type. It implements TimesheetApplicationInjector, the type
 * InjectingApplication casts its component to, along with the backup receiver injector, the widget
 * dependencies, and the entry points used to build activity-retained and service components.
 */
package app.di.component;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import widget.WidgetDependencies;

public abstract class SingletonComponentBase
    implements TimesheetApplicationInjector, p7.BackupReceiverInjector, WidgetDependencies,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
