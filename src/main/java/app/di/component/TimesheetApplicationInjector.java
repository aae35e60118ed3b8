package app.di.component;

import com.quadedor.apps.timesheet.TimesheetApplication;

/**
 * InjectingApplication casts its component to this type, and SingletonComponentBase implements it.
 */
public interface TimesheetApplicationInjector {

  void injectApplication(TimesheetApplication application);
}
