package di;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import com.quadedor.apps.timesheet.service.backup.receiver.BackupReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injection for BackupReceiver: its fields are set from the application's singleton component the first time
 * a broadcast arrives, before BackupReceiver's own onReceive reads them.
 */
public abstract class InjectingBroadcastReceiver extends BroadcastReceiver {

  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((p7.BackupReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectBackupReceiver(UnsafeCasts.<BackupReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
