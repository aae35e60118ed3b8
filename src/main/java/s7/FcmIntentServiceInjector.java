package s7;

import com.quadedor.apps.timesheet.service.fcm.FcmIntentService;

/**
 * Injects the fields of FcmIntentService: the singleton or service component implements it.
 */
public interface FcmIntentServiceInjector {

  void injectFcmIntentService(FcmIntentService service);
}
