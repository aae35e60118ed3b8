package v7;

import com.quadedor.apps.timesheet.service.timer.TimerService;

/**
 * Injects the fields of TimerService: the singleton or service component implements it.
 */
public interface TimerServiceInjector {

  void injectTimerService(TimerService service);
}
