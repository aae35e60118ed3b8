/*
 * Unregisters the given SyncStatusReceiver from LocalBroadcastManager when the owning
 * DisposableEffect is disposed, ending its state updates.
 */
package app.account

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class SyncReceiverRegistration(
    private val context: Context,
    private val receiver: SyncStatusReceiver
) : DisposableEffectResult {

    override fun dispose() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}
