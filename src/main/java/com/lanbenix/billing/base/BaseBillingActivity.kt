package com.lanbenix.billing.base

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.PurchaseCache
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.billing.BillingActivityLifeCycle.PurchaseListener
import com.lanbenix.billing.billing.BillingCallback
import com.lanbenix.billing.ext.parseBillingPeriod
import com.lanbenix.billing.model.PlanOffer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Base activity class for handling billing operations
 * Provides common functionality for all billing-related activities
 */
abstract class BaseBillingActivity : AppCompatActivity() {

    companion object {
        const val TAG = "BaseBillingActivity"
        const val DEBOUNCE_DELAY_MS = 100L
    }

    /**
     * Bound to the main looper, so onDebouncedUpdate always runs on the UI thread, even when
     * scheduling happens elsewhere.
     */
    val handler = Handler(Looper.getMainLooper())
    var pendingRunnable: Runnable? = null
    var billingLifeCycle: BillingActivityLifeCycle? = null

    /**
     * Creates the content view for the activity
     */
    abstract fun createContentView(): View

    /**
     * Creates the billing manager for handling a specific type of purchase
     * @return BillingCallback implementation appropriate for your use case
     */
    abstract fun createBillingManager(): BillingCallback


    /**
     * Called when a debounced update is triggered
     * Override to implement common update logic
     */
    open fun onDebouncedUpdate() {}

    /**
     * The callback must be assigned before initialize, because initialize is reached only through
     * billingLifeCycle?.billingCallback. Without the assignment it would silently never run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set up the content view and initialize billing
        setContentView(createContentView())

        // Initialize billing with a single lifecycle manager
        billingLifeCycle = BillingActivityLifeCycle(this, application)

        // Set up our billing manager implementation
        billingLifeCycle?.billingCallback = createBillingManager()

        // Initialize the billing manager
        billingLifeCycle?.billingCallback?.initialize()
    }

    override fun onDestroy() {
        // The handler is bound to the main looper and outlives the activity, so a queued update
        // must be removed here or it would fire after destruction.
        pendingRunnable?.let { handler.removeCallbacks(it) }
        super.onDestroy()
    }

    /**
     * Gets purchase events as LiveData from BillingActivityLifeCycle
     * @return LiveData containing the purchases list if available, null otherwise
     */
    fun getPurchaseEvents(): LiveData<List<Purchase>>? {
        return billingLifeCycle?.purchasesFlow
    }

    /**
     * Gets product details map from BillingActivityLifeCycle as LiveData
     * @return LiveData containing the current product details map if available, null otherwise
     */
    fun getProductDetailsLiveData(): LiveData<Map<String, ProductDetails>>? {
        return billingLifeCycle?.productDetailsLiveData
    }

    /**
     * Gets purchase updates as LiveData from BillingActivityLifeCycle
     * @return LiveData containing the current purchases list if available, null otherwise
     */
    fun getPurchaseUpdates(): LiveData<List<Purchase>>? {
        return billingLifeCycle?.purchasesLiveData
    }

    /**
     * Returns whether the Play Billing Library is connected or not
     */
    fun isConnected(): Boolean {
        // Returns false before onCreate has created billingLifeCycle.
        return billingLifeCycle?.isIabServiceAvailable() ?: false
    }

    /**
     * Returns whether any of the billing manager's product ids has a cached purchase
     */
    fun hasActivePurchase(): Boolean {
        // With no lifecycle or callback this returns false. Duplicate ids across the two lists are
        // harmless because only any() is taken.
        val skuIds = billingLifeCycle?.billingCallback
            ?.let { it.getSubscriptionIds() + it.getProductIds() }
            ?: return false

        // An empty id list yields false without touching PurchaseCache.
        return if (skuIds.isEmpty()) false else {
            skuIds.any { id -> PurchaseCache.getInstance().hasPurchase(id) }
        }
    }

    /**
     * Whether this screen's products are bought (see [hasActivePurchase])
     */
    fun isPurchased(): Boolean = hasActivePurchase()

    /**
     * Returns whether billing is initialized and ready
     */
    fun isInitialized(): Boolean {
        return billingLifeCycle?.isBillingReady ?: false
    }

    /**
     * Sets the activity to show edge-to-edge content
     *
     * @param immersive Whether to show status bar icons in dark mode
     */
    fun setImmersiveMode(immersive: Boolean) {
        window.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // LAYOUT_FULLSCREEN lets content draw under the status bar. That is why
            // applyWindowInsets pads views by the system bar insets.
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            
            // Set transparent status bar color
            it.statusBarColor = Color.TRANSPARENT
            
            // Set transparent navigation bar color
            it.navigationBarColor = Color.TRANSPARENT

            if (immersive) {
                // Use dark status bar icons
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Launches the purchase flow for the given product details
     * @param productDetails The product details to purchase
     * @param purchaseListener Optional listener for purchase result callbacks
     */
    fun launchPurchaseFlow(
        productDetails: ProductDetails?,
        purchaseListener: PurchaseListener?
    ) {
        // The safe call skips argument evaluation when billingLifeCycle is null. Otherwise a null
        // productDetails throws NullPointerException, unlike the other launch methods, which
        // ignore null.
        billingLifeCycle?.launchBillingFlow(productDetails!!, purchaseListener)
    }

    /**
     * Launches the purchase flow for the given product details with a specific offer token
     * @param productDetails The product details to purchase
     * @param offerToken The specific offer token associated with the product type
     * @param purchaseListener Optional listener for purchase result callbacks
     */
    fun launchPurchaseFlowWithOffer(
        productDetails: ProductDetails?,
        offerToken: String?,
        purchaseListener: PurchaseListener?
    ) {
        // A null productDetails is ignored; offerToken is passed on even when null.
        productDetails?.let {
            billingLifeCycle?.launchBillingFlowWithOffer(it, offerToken, purchaseListener)
        }
    }

    /**
     * Launches the purchase flow for the given product details and corresponding offer.
     * @param planOffer The PlanOffer object containing both ProductDetails and the specific OfferToken token required
     * @param purchaseListener Optional listener for purchase result callbacks
     */
    fun launchPurchaseFlowForItem(
        planOffer: PlanOffer?,
        purchaseListener: PurchaseListener?
    ) {
        // A null planOffer is ignored.
        planOffer?.let {
            billingLifeCycle?.launchBillingFlowWithOffer(
                productDetails = it.productDetails,
                offerToken = it.offerToken,
                purchaseListener = purchaseListener
            )
        }
    }

    /**
     * Disconnects from the Play Billing service
     */
    fun disconnectBilling() {
        billingLifeCycle?.disconnect()
    }

    /**
     * Applies window insets to a root view for proper edge-to-edge display
     *
     * @param rootView The root view to apply insets to
     * @param scrollView In portrait, the view that gets the bottom system bar inset as margin
     * @param scrollUpBuySubs In portrait, the view whose height is matched to the scrollView
     */
    fun applyWindowInsets(rootView: View, scrollView: View?, scrollUpBuySubs: View) {
        // Orientation is read once, when the listener is installed. The listener keeps its branch
        // if orientation changes without the activity being recreated.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait applies only the bottom inset, to scrollView. Returning CONSUMED stops the
            // insets from reaching child views.
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
                val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Adjust the bottom margin of the scrollView to avoid being obstructed by system bars.
                scrollView?.let { view ->
                    (view.layoutParams as ViewGroup.MarginLayoutParams).let { layoutParams ->
                        layoutParams.bottomMargin = systemBars.bottom
                        // Reassigning layoutParams requests a new layout. Mutating the margins
                        // alone would not.
                        view.layoutParams = layoutParams
                    }
                }

                // Match the scrollUpBuySubs height to the scrollView once it is laid out.
                scrollView?.post {
                    // Height is 0 until the first layout pass. Copying it then would collapse
                    // scrollUpBuySubs, so it is skipped.
                    if (scrollView.height > 0) {
                        (scrollUpBuySubs.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            height = scrollView.height
                            scrollUpBuySubs.layoutParams = this
                        }
                    }
                }

                // Schedule a debounced update to handle potential layout updates.
                scheduleDebouncedUpdate()

                // Signal that the insets have been consumed.
                WindowInsetsCompat.CONSUMED
            }
        } else {
            // Landscape applies all four insets as margins on rootView itself. Its parent must
            // supply MarginLayoutParams or the cast throws ClassCastException, as it does for
            // scrollView and scrollUpBuySubs in portrait.
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
                val systemBars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Update the root view's layout parameters to avoid overlapping with system bars.
                (rootView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = systemBars.top
                    bottomMargin = systemBars.bottom
                    leftMargin = systemBars.left
                    rightMargin = systemBars.right
                }.also {
                    // Apply the updated layout parameters.
                    rootView.layoutParams = it
                }

                // Schedule a debounced update to handle layout changes.
                scheduleDebouncedUpdate()

                // Indicate that the insets have been consumed.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * Subscribes to the billing lifecycle's connection stream.
     * The subscription runs on the IO thread, the result is observed on the main thread and ignored.
     */
    fun subscribeToBillingUpdates() {
        // Does nothing when billingLifeCycle is null. Completion and errors both end in
        // BillingUpdateObserver, which ignores them.
        billingLifeCycle?.getConnectionStatus()
            ?.subscribeOn(Schedulers.io())         // Run subscription on IO thread
            ?.observeOn(AndroidSchedulers.mainThread()) // Observe result on main thread
            ?.subscribe(BillingUpdateObserver())
    }

    /**
     * Runs the billing lifecycle's purchase flow for the given purchases
     */
    fun subscribeToPurchases(queryPurchases: List<out Purchase?>?) {
        // A null list does nothing. An empty list is still passed to queryPurchasesFlow.
        queryPurchases?.let {
            billingLifeCycle?.queryPurchasesFlow(it)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ProductUpdateObserver())
        }
    }

    /**
     * Gets the price text for a product using the formatted price from BillingActivityLifeCycle
     * @param productDetails The product details to get the price for
     * @return The formatted price text or "Unavailable" if the product details are not available
     */
    fun getPriceText(productDetails: ProductDetails?): String {
        // "Unavailable" is returned for null details, for an INAPP product without a one-time
        // offer, and when the lifecycle is null or gives no formatted price.
        if (productDetails !== null) {
            if (productDetails.productType == ProductType.INAPP) {
                return productDetails
                    .oneTimePurchaseOfferDetails
                    ?.formattedPrice
                    ?: "Unavailable"
            } else {
                // Non-INAPP products are priced through billingLifeCycle rather than
                // oneTimePurchaseOfferDetails.
                productDetails.let {
                    return billingLifeCycle?.getFormattedPrice(
                        productDetails = it
                    ) ?: "Unavailable"
                }
            }
        }
        return "Unavailable"
    }

    /**
     * Gets product details for a single product as a Single
     * @param productId The ID of the product
     * @param productType The type of the product (INAPP or SUBS)
     * @return Single containing the product details
     */
    fun queryProductDetails(productId: String, productType: String): io.reactivex.rxjava3.core.Single<ProductDetails>? {
        return billingLifeCycle?.getProductDetails(productId, productType)
    }

    /**
     * Gets product details for multiple products as a Single
     * @param productIds List of product IDs to fetch
     * @param productType The type of products (INAPP or SUBS)
     * @return Single containing list of product details
     */
    fun queryProductDetailsList(productIds: List<String>, productType: String): io.reactivex.rxjava3.core.Single<List<ProductDetails>>? {
        return billingLifeCycle?.getProductDetails(productIds, productType)
    }

    /**
     * Parses the billing period of the given product details
     */
    fun getBillingPeriodValue(productDetails: ProductDetails?): Int {
        // A null productDetails or lifecycle passes null to parseBillingPeriod.
        val billingPeriod = productDetails?.let { billingLifeCycle?.getBillingPeriod(it) }
        return parseBillingPeriod(billingPeriod)
    }

    /**
     * Parses the billing period of the cached product details for the given product id
     */
    fun getBillingPeriodValueById(productId: String): Int {
        // Only ids already held in PurchaseCache resolve. An uncached id passes null to
        // parseBillingPeriod.
        val productDetails = PurchaseCache.getInstance().getProductDetail(productId)
        val billingPeriod = productDetails?.let { billingLifeCycle?.getBillingPeriod(it) }
        return parseBillingPeriod(billingPeriod)
    }

    /**
     * The `scheduleDebouncedUpdate` function is used to handle debounced UI updates.
     * It ensures that if there are multiple rapid calls to trigger an update, only the
     * most recent one is executed after a specified delay.
     *
     * Key functionality:
     * 1. Removes any previously scheduled delayed update by canceling the associated `pendingRunnable`.
     * 2. Schedules a new runnable to run after `DEBOUNCE_DELAY_MS` milliseconds, which calls
     *    `onDebouncedUpdate()` unless the activity is finishing or destroyed.
     */
    fun scheduleDebouncedUpdate() {
        // Cancel any previously scheduled update task to prevent multiple invocations.
        pendingRunnable?.let { handler.removeCallbacks(it) }

        // Schedule a new update task to be executed after the debounce delay.
        pendingRunnable = Runnable {
            // This guard covers the gap between finish() and onDestroy, when the runnable is still
            // queued and the views may be going away.
            if (!isFinishing && !isDestroyed) {
                onDebouncedUpdate()
            }
        }
        // pendingRunnable was assigned on the line above, so the assertion holds. Only this latest
        // runnable is tracked, so onDestroy can cancel it. Example: three inset passes 30 ms apart
        // give a single onDebouncedUpdate, 100 ms after the third.
        handler.postDelayed(pendingRunnable!!, DEBOUNCE_DELAY_MS)
    }

    /**
     * Observer for the billing connection stream that ignores its result.
     */
    class BillingUpdateObserver : CompletableObserver {
        override fun onSubscribe(d: Disposable) {}

        override fun onComplete() {}

        /**
         * A no-op onError still counts as handling, so failures are not forwarded to
         * RxJavaPlugins' global error handler.
         */
        override fun onError(e: Throwable) {}
    }

    /**
     * Observer for the purchase flow stream that ignores its result.
     */
    class ProductUpdateObserver : CompletableObserver {
        override fun onSubscribe(d: Disposable) {}

        override fun onComplete() {}

        /**
         * Purchase-flow errors are swallowed here in the same way.
         */
        override fun onError(e: Throwable) {}
    }
}
