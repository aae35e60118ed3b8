/*
 * Mirrors local sync broadcasts into a Compose state: a start action sets it true, success or
 * error sets it false, and any other action leaves it unchanged.
 */
package app.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState

class SyncStatusReceiver(
    private val syncRequestActive: MutableState<Boolean>
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "action_sync_started" -> {
                syncRequestActive.value = true
            }

            "action_sync_success", "action_sync_error" -> {
                syncRequestActive.value = false
            }
        }
    }
}
