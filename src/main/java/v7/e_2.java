package v7;

import com.quadedor.apps.timesheet.service.timer.TimerService;

/**
 * Injects the fields of TimerService: the singleton or service component implements it.
 */
public interface e_2 {

  void injectTimerService(TimerService service);
}
