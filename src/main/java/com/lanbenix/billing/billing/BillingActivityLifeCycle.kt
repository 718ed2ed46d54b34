/*
 * Connects an Activity's lifecycle to a BillingLifecycle helper and forwards the helper's billing
 * events to callers. On create it builds the helper, registers it as an observer of the same
 * owner, exposes the helper's LiveData, and relays the helper's events to an optional
 * BillingCallback and a one-shot PurchaseListener. Purchases start through launchBillingFlow or
 * launchBillingFlowWithOffer, which store the listener until the helper's purchaseUpdates event
 * delivers a result. Product-detail queries come back as Rx Singles that subscribe on the io
 * scheduler and deliver on the main thread. Every member that touches billingClientLifecycle needs
 * onCreate to have run first.
 */
package com.lanbenix.billing.billing

import analytics.AppInstanceIdHolder
import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The activity is used only as the host passed when launching a billing flow; the application is
 * used to construct the BillingLifecycle helper.
 */
class BillingActivityLifeCycle(private var activity: Activity, private var application: Application) :
    DefaultLifecycleObserver {
    /**
     * Receives the outcome of a single launched purchase flow; the stored listener is cleared as
     * soon as one result has been delivered to it.
     */
    interface PurchaseListener {
        fun onPurchaseResult(result: BillingResult, purchases: List<Purchase>?)
        fun onFlowCancelled()
    }

    /**
     * Set in onCreate and used as the owner of every LiveData observer, so those observers stop
     * when this owner is destroyed.
     */
    private lateinit var lifecycleOwner: LifecycleOwner


    /**
     * Lateinit and assigned only in initBillingClient, so any access before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClientLifecycle: BillingLifecycle
    /**
     * These LiveData fields stay null until onCreate, after which they reference the helper's own
     * LiveData objects rather than copies of them.
     */
    var purchasesLiveData: MutableLiveData<List<Purchase>>? = null
    var purchasesFlow: LiveData<List<Purchase>>? = null


    var productDetailsLiveData: MutableLiveData<Map<String, ProductDetails>>? = null
    private var purchaseListener: PurchaseListener? = null
    /**
     * Optional receiver of forwarded events; each forwarding call below does nothing while this is
     * null.
     */
    var billingCallback: BillingCallback? = null



    /**
     * The helper must exist before observeBillingEvents attaches observers to its LiveData, so
     * initBillingClient has to run first.
     */
    override fun onCreate(owner: LifecycleOwner) {
        lifecycleOwner = owner
        initBillingClient(owner)
        observeBillingEvents()
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
        // Purchases are refreshed on pause only when the helper reports that querying is enabled
        // and its purchases are already ready.
        if (billingClientLifecycle.queryEnabled && billingClientLifecycle.purchasesReady) {
            billingClientLifecycle.refreshPurchases()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Không cần làm gì
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Forwards destruction to the helper explicitly, even though the helper is also registered
        // as an observer of the same owner.
        billingClientLifecycle.onDestroy(owner)
    }

    fun getProductDetails(
        productId: String,
        productType: String
    ): Single<ProductDetails> {
        // Each subscription's disposable is added to the helper's disposables, so the helper can
        // cancel queries that are still running.
        return billingClientLifecycle.queryProductDetails(productId, productType)
            .doOnSubscribe { disposable -> billingClientLifecycle.disposables.add(disposable) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getProductDetails(
        productIds: List<String>,
        productType: String
    ): Single<List<ProductDetails>> {
        return billingClientLifecycle.queryProductDetailsList(productIds, productType)
            .doOnSubscribe { disposable -> billingClientLifecycle.disposables.add(disposable) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun initBillingClient(owner: LifecycleOwner) {
        billingClientLifecycle = BillingLifecycle(application)
        // Registering the helper on the same owner lets it receive that owner's lifecycle
        // callbacks directly.
        owner.lifecycle.addObserver(billingClientLifecycle)
        purchasesLiveData = billingClientLifecycle.activePurchases
        purchasesFlow = billingClientLifecycle.purchaseHistory
        productDetailsLiveData = billingClientLifecycle.productDetailsMap
    }

    private fun observeBillingEvents() {

        // Each purchase-flow response is handed to the pending listener, which
        // notifyPurchaseResult then clears.
        billingClientLifecycle.purchaseUpdates.observe(lifecycleOwner) { response ->
            notifyPurchaseResult(response.billingResult, response.purchases)
        }

        // A null purchase list is replaced with an empty ArrayList, so the callback never receives
        // null.
        billingClientLifecycle.purchases.observe(lifecycleOwner) { activePurchases ->
            billingCallback?.onPurchasesUpdated(activePurchases ?: ArrayList())
        }

        billingClientLifecycle.billingResults.observe(lifecycleOwner) { result ->
            handleBillingResult(result.responseCode, result.debugMessage)
        }
        billingClientLifecycle.queryErrorEvent.observe(lifecycleOwner) {
            billingCallback?.onQueryError()
        }
        billingClientLifecycle.disconnectEvent.observe(lifecycleOwner) {
            billingCallback?.onDisconnected()
        }
    }

    /**
     * One-shot delivery: the listener is cleared after it is notified, so any later update that
     * arrives without a new launch reaches no listener.
     */
    private fun notifyPurchaseResult(result: BillingResult, purchases: List<Purchase>?) {
        purchaseListener?.onPurchaseResult(result, purchases)
        purchaseListener = null
    }


    /**
     * Builds parameters for a single product without an offer token; used for in-app products.
     */
    private fun buildBillingParams(productDetails: ProductDetails): BillingFlowParams.Builder {
        val productQueryList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )

        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productQueryList)
            .applyOptionalAccountId()
    }

    private fun buildBillingParamsWithOffer(
        productDetails: ProductDetails,
        offerToken: String
    ): BillingFlowParams.Builder {
        val productQueryList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        )
        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productQueryList)
            .applyOptionalAccountId()
    }

    fun getConnectionStatus(): Completable = billingClientLifecycle.consumeActivePurchases()


    fun queryPurchasesFlow(purchases: List<Purchase?>): Completable =
        billingClientLifecycle.consumePurchases(purchases)

    /**
     * Scans every pricing phase of every subscription offer and returns the billing period of the
     * first phase priced at zero micros. For example, phases [0 micros "P1W", 4990000 "P1M"] give
     * "P1W"; a non-subscription product, or one with no zero-priced phase, gives an empty string.
     */
    fun getBillingPeriod(productDetails: ProductDetails): String {
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            val offerDetails = productDetails.subscriptionOfferDetails
            if (!offerDetails.isNullOrEmpty()) {
                for (offer in offerDetails) {
                    for (pricePhase in offer.pricingPhases.pricingPhaseList) {
                        if (pricePhase.priceAmountMicros == 0L) {
                            return pricePhase.billingPeriod
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Returns the formatted price of the cheapest phase priced above zero, because the range 1
     * until lowestPrice excludes zero. For example, phases 0, 4990000 and 2990000 yield the text
     * of the 2990000 phase; with no offers, or only free phases, the result is "Unavailable".
     */
    fun getFormattedPrice(productDetails: ProductDetails): String {
        var formattedPrice = "Unavailable"
        val offerDetails = productDetails.subscriptionOfferDetails
        if (!offerDetails.isNullOrEmpty()) {
            var lowestPrice = Long.MAX_VALUE

            for (offer in offerDetails) {
                for (pricePhase in offer.pricingPhases.pricingPhaseList) {
                    if (pricePhase.priceAmountMicros in 1 until lowestPrice) {
                        lowestPrice = pricePhase.priceAmountMicros
                        formattedPrice = pricePhase.formattedPrice
                    }
                }
            }
        }
        return formattedPrice
    }

    private fun handleBillingResult(responseCode: Int, debugMessage: String) {
        if (responseCode == BillingResponseCode.OK) {
            // If no callback is set, empty id lists are passed to fetchProductDetails.
            val productIds = billingCallback?.getProductIds() ?: ArrayList()
            val subscriptionIds = billingCallback?.getSubscriptionIds() ?: ArrayList()
            billingClientLifecycle.fetchProductDetails(productIds, subscriptionIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    // The disposable is ignored, so this fetch is not tracked in the helper's
                    // disposables.
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {
                        billingCallback?.onProductDetailsFetched()
                    }

                    // A failed fetch reports the original response code, which is OK here, and its
                    // debug message rather than the thrown error.
                    override fun onError(e: Throwable) {
                        billingCallback?.onBillingError(responseCode, debugMessage)
                    }
                })
        } else {
            billingCallback?.onBillingError(responseCode, debugMessage)
        }
    }



    fun disconnect() {
        billingClientLifecycle.scheduleReconnect()
    }

    /**
     * Check if billing client is ready.
     */
    val isBillingReady: Boolean
        get() = billingClientLifecycle.isSubscriptionSupported2()

    /**
     * Passing a null offer token means that, for subscriptions, the offer chosen by
     * getLeastPricedOfferToken is used.
     */
    fun launchBillingFlow(
        productDetails: ProductDetails,
        purchaseListener: PurchaseListener?
    ) {
        launchBillingFlowWithOffer(productDetails, null, purchaseListener)
    }

    /**
     * Launch billing flow with optional offer token for subscriptions
     * @param productDetails ProductDetails for the product to purchase
     * @param offerToken Optional offer token for subscription offers (special promotions)
     * @param purchaseListener Listener to handle the result of the purchase (purchased, failed)
     */
    fun launchBillingFlowWithOffer(
        productDetails: ProductDetails,
        offerToken: String?,
        purchaseListener: PurchaseListener?
    ) {
        // Storing the listener replaces any listener that is still pending from an earlier launch.
        this.purchaseListener = purchaseListener
        val productType = productDetails.productType

        // In-app products take this path and ignore any offerToken that was supplied.
        if (productType == BillingClient.ProductType.INAPP) {
            // In-app products don't use offer tokens
            buildBillingParams(productDetails).let { params ->
                billingClientLifecycle.launchBillingFlow(activity, params.build())
            }
            return
        }

        val offers = productDetails.subscriptionOfferDetails
        // A supplied token is used only if it matches one of the product's offers; a null or
        // unknown token falls back to the cheapest offer.
        val resolvedOfferToken = when {
            offerToken != null && offers?.any { it.offerToken == offerToken } == true -> {
                offerToken
            }

            else -> {
                getLeastPricedOfferToken(offers ?: emptyList())
            }
        }
        // An empty token arises when the product has no offers; no flow is launched and
        // ITEM_UNAVAILABLE is reported synchronously instead.
        if (resolvedOfferToken.isNullOrEmpty()) {
            val fallbackResult = BillingResult.newBuilder()
                .setResponseCode(BillingResponseCode.ITEM_UNAVAILABLE)
                .setDebugMessage("No offer token available for product ${productDetails.productId}")
                .build()
            // The stored field is cleared so a later purchase update does not reach this listener;
            // the parameter still holds the listener and is notified directly.
            this.purchaseListener = null
            purchaseListener?.onPurchaseResult(fallbackResult, null)
            return
        }

        buildBillingParamsWithOffer(productDetails, resolvedOfferToken).let { params ->
            billingClientLifecycle.launchBillingFlow(activity, params.build())
        }
    }

    /**
     * Picks the offer that contains the single cheapest pricing phase across all offers, and
     * zero-priced phases count. For example, offer A with [0, 9990000] beats offer B with
     * [4990000]. Because the comparison is strict, a tie keeps the first offer seen, and an empty
     * list returns an empty string.
     */
    private fun getLeastPricedOfferToken(offers: List<ProductDetails.SubscriptionOfferDetails>): String {
        var leastPricedOffer: ProductDetails.SubscriptionOfferDetails? = null
        var lowestPrice = Long.MAX_VALUE

        for (offer in offers) {
            for (pricingPhase in offer.pricingPhases.pricingPhaseList) {
                if (pricingPhase.priceAmountMicros < lowestPrice) {
                    lowestPrice = pricingPhase.priceAmountMicros
                    leastPricedOffer = offer
                }
            }
        }

        return leastPricedOffer?.offerToken ?: ""
    }

    /**
     * Filter subscription offers by tag.
     * @param offers List of SubscriptionOfferDetails.
     * @param tag Tag to filter by.
     * @return List of filtered SubscriptionOfferDetails.
     */
    fun filterOffersByTag(
        offers: List<ProductDetails.SubscriptionOfferDetails>,
        tag: String
    ): List<ProductDetails.SubscriptionOfferDetails> =
        offers.filter { offer -> offer.offerTags.contains(tag) }


    fun isIabServiceAvailable(): Boolean {
        // Throws until the helper reports that its purchases are ready; after that, returns true
        // only when the helper's last response code is OK.
        if (!billingClientLifecycle.purchasesReady) {
            throw RuntimeException("Cannot call isIabServiceAvailable while Billing Client Initializer not finish!")
        }
        return billingClientLifecycle.lastResponseCode == BillingResponseCode.OK
    }


    private fun BillingFlowParams.Builder.applyOptionalAccountId(): BillingFlowParams.Builder {
        val appInstanceId = AppInstanceIdHolder.getAppInstanceId()
        if (appInstanceId != null) {
            setObfuscatedAccountId(appInstanceId)
        }
        return this
    }
}
