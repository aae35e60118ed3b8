package v7;

import com.quadedor.apps.timesheet.service.timer.PauseService;

/**
 * Injects the fields of PauseService: the singleton or service component implements it.
 */
public interface PauseServiceInjector {

  void injectPauseService(PauseService service);
}
