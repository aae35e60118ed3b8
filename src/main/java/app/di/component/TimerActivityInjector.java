/*
 * Injection contract for TimerActivity; ActivityInjectorBase lists it among its interfaces.
 */
package app.di.component;

import com.quadedor.apps.timesheet.TimerActivity;

public interface TimerActivityInjector {

  void injectTimerActivity(TimerActivity timerActivity);
}
