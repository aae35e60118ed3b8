package p7;

import com.quadedor.apps.timesheet.service.backup.receiver.BackupReceiver;

/**
 * Injects the fields of BackupReceiver: the singleton or service component implements it.
 */
public interface a_2 {

  void injectBackupReceiver(BackupReceiver receiver);
}
