package u7;

import com.quadedor.apps.timesheet.service.sync.SyncService;

/**
 * Injects the fields of SyncService: the singleton or service component implements it.
 */
public interface d_2 {

  void injectSyncService(SyncService service);
}
