/*
 * Shows a donation flow. A BillingManager is set up when the composable enters composition, and
 * its state flow is collected into PurchaseStateCollector for user feedback. The caller's content
 * receives a purchase callback that starts buying product "beer2" from the hosting activity. If no
 * activity is found, it shows an error toast.
 */
package app.buttons

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.core.BillingManager
import logging.Logger
import app.util.findActivity
import kotlinx.coroutines.launch

@Composable
fun showDonateDialog(
    onDismiss: () -> Unit,
    content: @Composable (() -> Unit) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    val billingManager = BillingManager()

    // Keyed on Unit, so initialization and state collection run once per entry into composition,
    // and onDispose disconnects the manager when the dialog leaves.
    DisposableEffect(Unit){
        Logger.log("Initialize Billing Manager")
        billingManager.initialize(context)
        // React to purchase results
        coroutineScope.launch {
            billingManager.getState().collect(PurchaseStateCollector(context, onDismiss))
        }
        onDispose {
            Logger.log("Dispose BillingManager")
            billingManager.disconnect()
        }
    }

    // Handle purchase process
    val handlePurchase: () -> Unit = {
        context.findActivity()?.let { activity ->
            coroutineScope.launch {
                Logger.log("Purchase Item: beer2")
                billingManager.purchaseProduct(activity, "beer2")
            }
        } ?: run {
            Toast.makeText(context, "Purchase error", Toast.LENGTH_SHORT).show()
        }
    }

    // Content decides where to wire handlePurchase, for example to a button's click.
    content(handlePurchase)

}
