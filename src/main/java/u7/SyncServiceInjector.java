package u7;

import com.quadedor.apps.timesheet.service.sync.SyncService;

/**
 * Injects the fields of SyncService: the singleton or service component implements it.
 */
public interface SyncServiceInjector {

  void injectSyncService(SyncService service);
}
