package n7;

import com.quadedor.apps.timesheet.service.automation.AutomationService;

/**
 * Injects the fields of AutomationService: the singleton or service component implements it.
 */
public interface AutomationServiceInjector {

  void injectAutomationService(AutomationService service);
}
