/*
 * Keeps one shared Google Play BillingClient connected and turns its callback API into RxJava
 * streams and LiveData values. When onCreate runs, the client is built and a connection is
 * scheduled with exponential backoff. A successful setup calls refreshPurchases. That zips the
 * in-app and subscription purchase queries, sorts purchases by state into PurchaseCache,
 * acknowledges purchased ones in sequence, and publishes the outcome through activePurchases,
 * purchases, purchaseUpdates and billingResults. New purchases arrive through onPurchasesUpdated
 * and take the same path, but add to the cache instead of replacing it. Product details are
 * fetched separately into productDetailsMap and PurchaseCache, and onDestroy disposes tracked
 * subscriptions and ends the connection.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import analytics.AppInstanceIdHolder
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lanbenix.billing.PurchaseCache
import com.lanbenix.billing.SingleLiveEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The class acts as the lifecycle observer, the purchase listener and the connection listener
 * itself, so the BillingClient is built with this object as both its purchase listener and its
 * connection callback.
 */
class BillingLifecycle(
    val application: Application
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        private const val TAG = "BillingLifecycle"
        /**
         * Backoff starts at one second and doubles with each scheduled attempt, up to 900,000 ms
         * (15 minutes).
         */
        private const val INITIAL_RETRY_DELAY_MS = 1_000L
        private const val MAX_RETRY_DELAY_MS = 15 * 60 * 1_000L

        @Volatile
        private var instance: BillingLifecycle? = null

        /**
         * Double-checked locking: the unsynchronized read skips the lock once an instance exists,
         * and the second read inside the lock stops two threads from both constructing one. Only
         * the first caller's application is used; later arguments are ignored.
         */
        fun getInstance(application: Application): BillingLifecycle {
            return instance ?: synchronized(this) {
                instance ?: BillingLifecycle(application).also { instance = it }
            }
        }

        /**
         * Shared main-looper Handler, so every reconnect attempt runs on the main thread no matter
         * which thread scheduled it.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Null until startBillingClient runs. Every use goes through ?., so calls made before then do
     * nothing and their callbacks never fire.
     */
    private var billingClient: BillingClient? = null

    var purchases = SingleLiveEvent<List<Purchase>>()
    /**
     * Receives a PurchasesResult after every full refresh and every purchase update, including
     * non-OK ones. A null list means the store reported OK without a purchase list.
     */
    val purchaseUpdates = SingleLiveEvent<PurchasesResult>()
    /**
     * Holds the acknowledged purchases last published. acknowledgePurchases compares against it to
     * skip re-publishing an unchanged set, and consumeActivePurchases reads it.
     */
    val activePurchases = MutableLiveData<List<Purchase>>()
    /**
     * Set from PurchaseCache's active purchases each time processPurchases runs, before
     * acknowledgement has finished.
     */
    val purchaseHistory = MutableLiveData<List<Purchase>>()
    /**
     * Carries the setup result when setup fails, and after each refresh either the query result or
     * a locally built ERROR result.
     */
    val billingResults = SingleLiveEvent<BillingResult>()
    val disconnectEvent = SingleLiveEvent<Void>()
    /**
     * False only after a setup that did not return OK; any finished refresh sets it back to true.
     */
    var queryEnabled = true
        private set

    /**
     * Stays -1 until the first onBillingSetupFinished, then holds the latest setup response code.
     */
    var lastResponseCode = -1
        private set

    /**
     * Set true once setup has failed or a refresh has finished either way; nothing here sets it
     * back to false.
     */
    var purchasesReady: Boolean = false
    val disposables = CompositeDisposable()

    private var retryDelay: Long = INITIAL_RETRY_DELAY_MS

    /**
     * The client connects after the first backoff delay rather than immediately.
     */
    override fun onCreate(owner: LifecycleOwner) {
        startBillingClient()
        AppInstanceIdHolder.fetchAppInstanceId(application)

    }

    fun startBillingClient() {
        // Each call builds a fresh client and replaces the reference. Pending purchases are
        // enabled for one-time products, and this object receives purchase updates.
        billingClient = BillingClient.newBuilder(application)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(this)
            .build()
        // The connection is started through the backoff scheduler, so the first attempt waits
        // INITIAL_RETRY_DELAY_MS.
        scheduleReconnect()
    }

    override fun onBillingServiceDisconnected() {
        disconnectEvent.clearValue()
        scheduleReconnect()
    }

    /**
     * Posts one delayed attempt with the current delay, then doubles the delay for the next call:
     * successive calls wait 1 s, 2 s, 4 s, 8 s and so on until the 15-minute cap, where it stays.
     * A successful setup resets it to 1 s.
     */
    fun scheduleReconnect() {
        mainHandler.postDelayed({
            // Comparing to false skips the attempt when the client is already ready, and also when
            // billingClient is null, because null == false is false.
            if (billingClient?.isReady == false) {
                billingClient?.startConnection(this)
            }
        }, retryDelay)
        // Exponential backoff between reconnection attempts, capped at MAX_RETRY_DELAY_MS
        retryDelay = minOf(retryDelay * 2, MAX_RETRY_DELAY_MS)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        lastResponseCode = responseCode
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Resetting the backoff makes the next disconnect start over at one second;
                // existing purchases are then loaded.
                retryDelay = INITIAL_RETRY_DELAY_MS
                refreshPurchases()
            }

            else -> {
                // On a failed setup, queries are marked disabled and the result is published.
                // purchasesReady is still set even though no purchases were loaded.
                queryEnabled = false
                billingResults.setValue(billingResult)
                purchasesReady = true
            }
        }
    }

    /**
     * Reloads all owned purchases by passing the zipped query result through processPurchases in
     * full-refresh mode. Every outcome ends with queryEnabled true, purchasesReady true and a
     * billingResults value. Both inner branches publish the same values.
     */
    fun refreshPurchases() {
        zipPurchases().subscribe(
            object : SingleObserver<Pair<BillingResult, List<Purchase>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: Pair<BillingResult, List<Purchase>>) {
                    val billingResult = t.first
                    val purchasesList = t.second

                    processPurchases(purchasesList, false).subscribe(
                        object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onComplete() {
                                queryErrorEvent.clearValue()
                                queryEnabled = true
                                purchaseUpdates.setValue(PurchasesResult(billingResult, purchasesList))
                                billingResults.setValue(billingResult)
                                purchasesReady = true
                            }

                            override fun onError(e: Throwable) {
                                queryErrorEvent.clearValue()
                                queryEnabled = true
                                purchaseUpdates.setValue(PurchasesResult(billingResult, purchasesList))
                                billingResults.setValue(billingResult)
                                purchasesReady = true
                            }
                        }
                    )
                }

                // If the query itself fails, no purchase list exists, so an ERROR BillingResult is
                // built locally and published; purchaseUpdates is left untouched.
                override fun onError(e: Throwable) {
                    val errorResult = BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                        .build()
                    queryErrorEvent.clearValue()
                    queryEnabled = true
                    billingResults.setValue(errorResult)
                    purchasesReady = true
                }
            })
    }

    /**
     * Wraps one queryPurchasesAsync call in a Single that succeeds with the store's result and
     * list even for a non-OK response. If billingClient is null, the Single never emits.
     */
    private fun queryPurchases(productType: String): Single<Pair<BillingResult, List<Purchase>>> {
        return Single.create { emitter: SingleEmitter<Pair<BillingResult, List<Purchase>>> ->
            billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build()
            ) { billingResult, purchaseList ->
                emitter.onSuccess(Pair(billingResult, purchaseList))
            }
        }
    }

    /**
     * Emits only once both queries have answered; if either never emits, the zip never emits.
     * Example: 1 in-app and 2 subscription purchases give one list of 3, in-app first.
     */
    private fun zipPurchases(): Single<Pair<BillingResult, List<Purchase>>> {
        return Single.zip(
            queryPurchases(BillingClient.ProductType.INAPP),
            queryPurchases(BillingClient.ProductType.SUBS),
            BiFunction { inAppList: Pair<BillingResult, List<Purchase>>,
                         subscriptionList: Pair<BillingResult, List<Purchase>> ->
                mergePurchases(inAppList, subscriptionList)
            }
        )
    }

    // The combined result carries the billing result of the subscription query
    private fun mergePurchases(
        inAppList: Pair<BillingResult, List<Purchase>>,
        subscriptionList: Pair<BillingResult, List<Purchase>>
    ): Pair<BillingResult, List<Purchase>> {
        val purchaseList = mutableListOf<Purchase>()
        purchaseList.addAll(inAppList.second)
        purchaseList.addAll(subscriptionList.second)
        return Pair(subscriptionList.first, purchaseList)
    }

    /**
     * Only an OK result with a list goes through processing, in update mode, so the cache is added
     * to rather than cleared. Any other code, such as a user cancellation, is forwarded unchanged.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // An OK result without a list is published as is, with no cache or acknowledgement
            // work.
            if (purchases == null) {
                purchaseUpdates.setValue(PurchasesResult(billingResult, null))
                return
            }
            processPurchases(purchases, true).subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                    // onComplete runs after acknowledgePurchases has updated the cache and
                    // activePurchases, so purchaseUpdates observers see that state.
                    purchaseUpdates.setValue(PurchasesResult(billingResult, purchases))
                }

                override fun onError(e: Throwable) {
                    purchaseUpdates.setValue(PurchasesResult(billingResult, purchases))
                }
            })
        } else {
            purchaseUpdates.setValue(PurchasesResult(billingResult, purchases))
        }
    }

    /**
     * Sorts purchases by state. PURCHASED ones go on to acknowledgement, while PENDING and any
     * other state only go into PurchaseCache's matching bucket. Classification and cache writes
     * happen at call time; acknowledgement starts only when the returned Completable is
     * subscribed.
     */
    private fun processPurchases(
        purchasesList: List<Purchase>,
        isFromPurchaseUpdate: Boolean
    ): Completable {
        // A full refresh rebuilds the active and pending buckets from scratch; an update keeps
        // them and only adds. The unspecified bucket is not cleared here.
        if (!isFromPurchaseUpdate) {
            PurchaseCache.getInstance().clearActivePurchases()
            PurchaseCache.getInstance().clearPendingPurchases()
        }

        val purchased = mutableListOf<Purchase>()
        val pendingPurchases = mutableListOf<Purchase>()

        purchasesList.forEach { purchase ->
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    purchased.add(purchase)
                }

                Purchase.PurchaseState.PENDING -> {
                    pendingPurchases.add(purchase)
                    PurchaseCache.getInstance().addPendingPurchases(purchase)
                }

                else -> {
                    PurchaseCache.getInstance().addUnspecifiedPurchase(purchase)
                }
            }
        }

        purchaseHistory.setValue(PurchaseCache.getInstance().getActivePurchases())
        return acknowledgePurchases(purchased, isFromPurchaseUpdate)
    }

    /**
     * Acknowledges purchases one at a time, in list order, via concat. Each is tried up to three
     * times, because retry(2) resubscribes and Single.create reissues the call. One that still
     * fails becomes an empty stream, so the Completable completes holding only successes. Example:
     * 3 purchased with 1 failing three times gives 2.
     */
    private fun acknowledgePurchases(
        validPurchases: List<Purchase>,
        isFromPurchaseUpdate: Boolean
    ): Completable {
        val acknowledgedPurchases = mutableListOf<Purchase>()
        val observables = mutableListOf<Single<Purchase>>()
        validPurchases.forEach { purchase ->
            observables.add(acknowledgeSinglePurchase(purchase))
        }

        // With no purchased items, concat completes at once with an empty list; on a full refresh
        // that clears the cached purchase set.
        return Observable.concat(
            observables.map {
                it.toObservable().retry(2).onErrorResumeWith(Observable.empty<Purchase>())
            }
        )
            .doOnNext { purchase -> acknowledgedPurchases.add(purchase) }
            .doOnError { throwable -> throwable.message }
            .doOnComplete {
                // On a full refresh, the acknowledged list becomes the cache's whole purchase set.
                // LiveData is set only when it differs from activePurchases, so an unchanged
                // refresh does not notify observers.
                if (!isFromPurchaseUpdate) {
                    PurchaseCache.getInstance().setPurchases(acknowledgedPurchases)
                    if (!purchasesEqual(activePurchases.value, acknowledgedPurchases)) {
                        activePurchases.setValue(acknowledgedPurchases)
                        purchases.setValue(acknowledgedPurchases)
                    }
                } else {
                    // On an update, new purchases are added to the cache, and the whole cached
                    // list is published, not just the new items.
                    PurchaseCache.getInstance().addAllPurchases(acknowledgedPurchases)
                    if (!purchasesEqual(activePurchases.value, acknowledgedPurchases)) {
                        activePurchases.setValue(PurchaseCache.getInstance().getPurchases())
                        purchases.setValue(PurchaseCache.getInstance().getPurchases())
                    }
                }
            }
            .ignoreElements()
    }

    /**
     * Order-insensitive comparison: both lists are sorted by orderId (nulls first, via
     * compareValues) and then compared element by element with Purchase equality. Two nulls are
     * equal and one null is not; [B, A] equals [A, B], and lists of different length never match.
     */
    private fun purchasesEqual(
        oldPurchases: List<Purchase>?,
        newPurchases: List<Purchase>?
    ): Boolean {
        if (oldPurchases == null && newPurchases == null) {
            return true
        }
        if (oldPurchases == null) {
            return false
        }
        if (newPurchases == null) {
            return false
        }

        val sorted1 = oldPurchases.sortedWith { p1, p2 ->
            compareValues(p1.orderId, p2.orderId)
        }
        val sorted2 = newPurchases.sortedWith { p1, p2 ->
            compareValues(p1.orderId, p2.orderId)
        }

        return sorted1 == sorted2
    }

    /**
     * An already-acknowledged purchase succeeds without a call. Otherwise the purchase is
     * acknowledged by token, and any non-OK result errors with "code: debugMessage". The Single
     * never emits if billingClient is null.
     */
    private fun acknowledgeSinglePurchase(purchase: Purchase): Single<Purchase> {
        return Single.create { emitter: SingleEmitter<Purchase> ->
            if (purchase.isAcknowledged) {
                emitter.onSuccess(purchase)
            } else {
                val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                billingClient?.acknowledgePurchase(acknowledgeParams) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        emitter.onSuccess(purchase)
                    } else {
                        emitter.onError(
                            Throwable(
                                "${billingResult.responseCode}: ${billingResult.debugMessage}"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Issues consumeAsync for each purchase in activePurchases and completes right after issuing
     * the calls, without waiting for or checking their results. A null activePurchases value
     * completes with no calls.
     */
    fun consumeActivePurchases(): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            activePurchases.value?.forEach { purchase ->
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient?.consumeAsync(consumeParams) { _, _ -> }
            }
            emitter.onComplete()
        }
    }

    /**
     * Works like consumeActivePurchases but for a given list; null entries are skipped.
     */
    fun consumePurchases(purchases: List<Purchase?>): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            purchases.forEach { purchase ->
                purchase?.let {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(it.purchaseToken)
                        .build()
                    billingClient?.consumeAsync(consumeParams) { _, _ -> }
                }
            }
            emitter.onComplete()
        }
    }


    /**
     * SERVICE_DISCONNECTED schedules another reconnect with the current backoff delay, which also
     * doubles it. A null client gives a null code, which falls to the else branch, logs and
     * returns false.
     */
    fun isSubscriptionSupported2(): Boolean {
        val billingResult = billingClient?.isFeatureSupported("subscriptions")
        return when (billingResult?.responseCode) {
            BillingClient.BillingResponseCode.OK -> true
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                scheduleReconnect()
                false
            }

            else -> {
                Log.w(TAG, "isSubscriptionSupported() error: ${billingResult?.debugMessage}")
                false
            }
        }
    }

    /**
     * Returns silently when no client exists. A client that is not ready is only logged, and the
     * launch call is still made.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        val billingClient = billingClient ?: return
        if (!billingClient.isReady) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready")
        }
        billingClient.launchBillingFlow(activity, params)
    }

    /**
     * Cleared at the end of every refreshPurchases outcome; nothing here sets it.
     */
    val queryErrorEvent = SingleLiveEvent<Void>()


    /**
     * Product details keyed by productId, replaced as a whole by each fetchProductDetails call.
     */
    val productDetailsMap = MutableLiveData<Map<String, ProductDetails>>()


    /**
     * Queries in-app and subscription details in parallel and collects the lists in whichever
     * order the store answers, then publishes them together. An empty id list gives an empty list
     * without a store call.
     */
    fun fetchProductDetails(
        oneTimeProducts: List<String>,
        subscriptionProducts: List<String>
    ): Completable {
        return Completable.create { completableEmitter: CompletableEmitter ->
            val allProductDetails = mutableListOf<ProductDetails>()

            val inAppProductsSingle = queryInAppProducts(oneTimeProducts)
            val subsProductsSingle = querySubsProducts(subscriptionProducts)

            Observable.merge(
                inAppProductsSingle.toObservable(),
                subsProductsSingle.toObservable()
            )
                .doOnSubscribe { disposables.add(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(object : Observer<List<ProductDetails>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(productDetails: List<ProductDetails>) {
                        allProductDetails.addAll(productDetails)
                    }

                    override fun onComplete() {
                        // When two details share a productId, the later one overwrites the
                        // earlier.
                        val productDetailsMap = mutableMapOf<String, ProductDetails>()
                        allProductDetails.forEach { productDetails ->
                            val productId = productDetails.productId
                            productDetailsMap[productId] = productDetails
                        }

                        this@BillingLifecycle.productDetailsMap.setValue(productDetailsMap)
                        PurchaseCache.getInstance().putAllProductDetails(allProductDetails)

                        completableEmitter.onComplete();
                    }

                    // On failure, the lists received so far are still published and cached.
                    // Example: if the in-app list [a] arrived before the subscription query
                    // failed, the map is {a} and the Completable errors.
                    override fun onError(e: Throwable) {
                        val productDetailsMap = mutableMapOf<String, ProductDetails>()
                        allProductDetails.forEach { productDetails ->
                            val productId = productDetails.productId
                            productDetailsMap[productId] = productDetails
                        }

                        this@BillingLifecycle.productDetailsMap.setValue(productDetailsMap)
                        PurchaseCache.getInstance().putAllProductDetails(allProductDetails)

                        completableEmitter.onError(e)
                    }
                })
        }
    }

    /**
     * Emits the details for ids of one type, or an error with "code: debugMessage". On OK the
     * details are cached even if the subscriber has already disposed.
     */
    fun queryProductDetailsList(
        productIds: List<String>,
        productType: String
    ): Single<List<ProductDetails>> {
        return Single.create { emitter: SingleEmitter<List<ProductDetails>> ->
            queryProductDetailsRaw(productIds, productType) { billingResult, productDetailsResult ->
                val productDetailsList = productDetailsResult.productDetailsList
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(productDetailsList)
                    }
                    PurchaseCache.getInstance().putAllProductDetails(productDetailsList)
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("${billingResult.responseCode}: ${billingResult.debugMessage}"))
                    }
                }
            }
        }
    }

    /**
     * An OK response with an empty list is also an error, since there is no first element. Only
     * the first returned detail is emitted and cached.
     */
    fun queryProductDetails(
        productId: String,
        productType: String
    ): Single<ProductDetails> {
        return Single.create { emitter: SingleEmitter<ProductDetails> ->
            queryProductDetailsRaw(listOf(productId), productType) { billingResult, productDetailsResult ->
                val productDetailsList = productDetailsResult.productDetailsList
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (productDetailsList.isEmpty()) {
                        emitter.onError(Throwable("${billingResult.responseCode}: ${billingResult.debugMessage}"))
                    } else {
                        emitter.onSuccess(productDetailsList.get(0))
                        PurchaseCache.getInstance().putProductDetail(productDetailsList[0])
                    }
                } else {
                    emitter.onError(Throwable("${billingResult.responseCode}: ${billingResult.debugMessage}"))
                }
            }
        }
    }

    /**
     * tryOnError drops a failure that arrives after disposal instead of passing it to RxJava's
     * global error handler.
     */
    fun queryInAppProducts(productIds: List<String>): Single<List<ProductDetails>> {
        return if (productIds.isEmpty()) {
            Single.just(emptyList())
        } else {
            Single.create { emitter: SingleEmitter<List<ProductDetails>> ->
                queryProductDetailsRaw(productIds, BillingClient.ProductType.INAPP) { billingResult, productDetailsResult ->
                    val productDetailsList = productDetailsResult.productDetailsList
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(productDetailsList)
                        }
                    } else {
                        emitter.tryOnError(Throwable("${billingResult.responseCode}: ${billingResult.debugMessage}"))
                    }
                }
            }
        }
    }

    /**
     * Uses the same empty-list shortcut and error handling as queryInAppProducts, for the SUBS
     * type.
     */
    fun querySubsProducts(productIds: List<String>): Single<List<ProductDetails>> {
        return if (productIds.isEmpty()) {
            Single.just(emptyList())
        } else {
            Single.create { emitter: SingleEmitter<List<ProductDetails>> ->
                queryProductDetailsRaw(productIds, BillingClient.ProductType.SUBS) { billingResult, productDetailsResult ->
                    val productDetailsList = productDetailsResult.productDetailsList
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(productDetailsList)
                        }
                    } else {
                        emitter.tryOnError(Throwable("${billingResult.responseCode}: ${billingResult.debugMessage}"))
                    }
                }
            }
        }
    }

    /**
     * Builds one Product entry per id, all with the same type, and sends one query. The callback
     * is never invoked when billingClient is null.
     */
    private fun queryProductDetailsRaw(
        productIds: List<String>,
        productType: String,
        callback: ProductDetailsResponseListener
    ) {
        val productDetailsParamsList = mutableListOf<QueryProductDetailsParams.Product>()
        productIds.forEach { productId ->
            productDetailsParamsList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()
            )
        }

        val observerParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productDetailsParamsList)
            .build()
        billingClient?.queryProductDetailsAsync(observerParams, callback)
    }

    /**
     * Disposes tracked subscriptions, after which the CompositeDisposable cannot be reused. The
     * connection is ended only if the client reports ready.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposables.dispose()
        if (billingClient?.isReady == true) {
            billingClient?.endConnection()
        }
    }

}
