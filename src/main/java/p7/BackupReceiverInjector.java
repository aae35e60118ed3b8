package p7;

import com.quadedor.apps.timesheet.service.backup.receiver.BackupReceiver;

/**
 * Injects the fields of BackupReceiver: the singleton or service component implements it.
 */
public interface BackupReceiverInjector {

  void injectBackupReceiver(BackupReceiver receiver);
}
