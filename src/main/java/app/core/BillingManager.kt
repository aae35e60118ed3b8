/*
 * Wraps the Play Billing client for one-time in-app products and reports purchase outcomes as a
 * string StateFlow. initialize must run first. It builds the client with this object as purchase
 * listener and, once setup finishes, logs product details and consumes purchases already owned.
 * purchaseProduct looks up a product and opens the purchase screen. Results arrive in
 * onPurchasesUpdated, which consumes each purchase and publishes STATE_PURCHASE,
 * STATE_PURCHASE_CANCELLED or STATE_PURCHASE_ERROR. disconnect ends the connection.
 */
package app.core

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger

class BillingManager : PurchasesUpdatedListener, ConsumeResponseListener {
    /**
     * Null before initialize and after a disconnect of a ready client; the ?. calls below then do
     * nothing.
     */
    private var billingClient: BillingClient? = null
    /**
     * Starts at "state_init". A StateFlow drops a value equal to its current one, so two
     * successful purchases in a row reach collectors as a single STATE_PURCHASE.
     */
    private val stateFlow = MutableStateFlow("state_init")
    private var activityContext: Context? = null

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase?>?) {
        // An OK response with a null list falls through to the error branch.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {

            // Purchase success:
            for (purchase in purchases) {
                if (purchase != null) {
                    consumePurchase(purchase)
                }
            }
            stateFlow.value = STATE_PURCHASE
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            stateFlow.value = STATE_PURCHASE_CANCELLED
        } else {

            // Handle any other error codes.
            stateFlow.value = STATE_PURCHASE_ERROR
        }
    }

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
    }

    private fun consumePurchase(purchase: Purchase) {
        Logger.log("Consume Purchase")
        val consumeParams =
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        // The consume result is ignored; consuming a one-time product is what lets it be bought
        // again.
        billingClient?.consumeAsync(consumeParams) { _, _ -> }
    }

    fun disconnect() {
        Logger.log("Disconnect BillingClient")
        // The connection is ended and the client dropped only when it is ready; otherwise the
        // client stays set. The context reference is cleared in both cases.
        if (billingClient != null && billingClient!!.isReady) {
            billingClient?.endConnection()
            billingClient = null
        }
        activityContext = null
    }

    fun getState(): StateFlow<String> {
        return stateFlow.asStateFlow()
    }

    fun initialize(activity: Context) {
        Logger.log("Initialize Billing Manager")
        this.activityContext = activity

        // Enable pending purchases for one-time products.
        billingClient = BillingClient.newBuilder(activity)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .setListener(this)
            .build()
        // The product and purchase queries run only after setup finishes, because the client
        // cannot serve requests before then. A lost connection is only reported to the empty
        // callback below.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
            }

            public override fun onBillingSetupFinished(billingResult: BillingResult) {
                Logger.log("Billing Setup Finished")
                queryProductDetails()
                queryPurchases()
            }
        })
    }

    private fun launchPurchaseFlow(activity: Activity, productDetailsResult: ProductDetails) {
        Logger.log("Make Purchase: $productDetailsResult")
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetailsResult)
                .build()
        )
        val billingFlowParams =
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
        val responseCode = billingClient?.launchBillingFlow(activity, billingFlowParams)
        Logger.log("BillingResult: $responseCode")
    }

    /**
     * Queries the details of the in-app product and logs them.
     */
    fun queryProductDetails() {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("beer2")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            )
            .build()
        // The details are only logged; purchaseProduct looks its product up again.
        billingClient?.queryProductDetailsAsync(params) { _, productDetailsList ->
            Logger.log("Products: $productDetailsList")
        }
    }

    private fun queryPurchases() {
        Logger.log("Query purchases")
        // Every INAPP purchase the account still owns is consumed here, which clears purchases
        // left unconsumed from an earlier session.
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { _, result ->
            for (purchase in result) {
                consumePurchase(purchase)
            }
        }
    }

    /**
     * Call this method once [initialize] have
     * been called. This method triggers the UI flow for a product.
     */
    suspend fun purchaseProduct(activity: Activity, productId: String) {
        Logger.log("Make Purchase")
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            )
            .build()
        // The suspending extension waits for the query result; with no client the result is null
        // and the empty branch is taken.
        val productDetails = billingClient?.queryProductDetails(params)
        if (productDetails?.productDetailsList != null
            && !productDetails.productDetailsList.isNullOrEmpty()
        ) {
            // Only the first returned product is bought, since a single product id was requested.
            val d = productDetails.productDetailsList!![0]
            launchPurchaseFlow(activity, d)
        } else {
            Logger.log("Product List is Empty")
        }
    }

    companion object {
        const val STATE_PURCHASE = "state_purchase"
        const val STATE_PURCHASE_CANCELLED = "state_purchase_cancelled"
        const val STATE_PURCHASE_ERROR = "state_purchase_error"
    }
}
