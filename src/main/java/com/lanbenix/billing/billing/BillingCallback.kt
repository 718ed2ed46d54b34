package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase

/**
 * What a billing screen tells the engine ([BillingActivityLifeCycle], BaseBillingActivity) and hears
 * back from it. Only the product ids are required; the events default to doing nothing.
 */
interface BillingCallback {
    /** One-time (in-app) product ids to fetch details for and to look up among purchases. */
    fun getProductIds(): List<String>

    /** Subscription product ids to fetch details for and to look up among purchases. */
    fun getSubscriptionIds(): List<String>

    /** Called once the billing lifecycle exists, before it is connected. */
    fun initialize() {}

    /** Purchases are loaded and the product details of both id lists are fetched. */
    fun onProductDetailsFetched() {}

    fun onPurchasesUpdated(purchases: List<Purchase>) {}

    fun onBillingError(responseCode: Int, message: String) {}

    fun onQueryError() {}

    fun onDisconnected() {}
}
