package di

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quadedor.apps.timesheet.service.backup.receiver.BackupReceiver
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

/** The injecting base of the app's receivers (what Hilt would generate): onReceive first fills the receiver's fields. */
abstract class InjectingBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val component = BroadcastReceiverComponentManager.generatedComponent(context)
        if (this is BackupReceiver) (component as p7.BackupReceiverInjector).injectBackupReceiver(this)
    }
}
