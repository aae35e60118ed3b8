/*
 * Declares how a PauseActivity is injected; ActivityInjectorBase implements it.
 */
package app.di.component;

import com.quadedor.apps.timesheet.PauseActivity;

public interface PauseActivityInjector {

  void injectPauseActivity(PauseActivity pauseActivity);
}
