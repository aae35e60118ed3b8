/*
 * Turns purchase state strings from the billing flow into user feedback. Success logs an analytics
 * event, shows a toast and dismisses the dialog through onDismiss. Error and cancellation only
 * show a toast.
 */
package app.buttons

import android.content.Context
import android.widget.Toast
import app.analytics2.Analytics
import app.di.component.ResourceIds
import kotlinx.coroutines.flow.FlowCollector

class PurchaseStateCollector(private val context: Context, private val onDismiss: () -> Unit) :
    FlowCollector<String> {
    override suspend fun emit(value: String) = onPurchaseState(value)

    private suspend fun onPurchaseState(state: String) {
        // A state string matching none of these branches is ignored, and nothing happens.
        when (state) {
            "state_purchase" -> {
                Analytics.logEvent("ts_info_donate")
                Toast.makeText(context, ResourceIds.purchase_success, Toast.LENGTH_SHORT).show()
                // Called only on success, so errors and cancellations leave the dialog open for
                // another try.
                onDismiss()
            }
            "state_purchase_error" -> {
                Toast.makeText(context, "Purchase error", Toast.LENGTH_SHORT).show()
            }
            "state_purchase_cancelled" -> {
                Toast.makeText(context, "Purchase cancelled", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
