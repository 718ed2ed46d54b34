/*
 * Base paywall screen for a weekly subscription. Subclasses supply the product and subscription
 * ids, the product to price, the list rows and the billing event handlers. When the billing
 * callback reports fetched details, the screen hides its loading overlay and either closes, if a
 * purchase is already active, or observes product details to fill in the price texts. onCreate
 * shows details cached in ProductDetailsStore right away. The purchase button reads details from
 * PurchaseCache, and a successful flow records the purchase, returns RESULT_OK and finishes.
 * loadingEvent is the one flag that drives the loading overlay.
 */
package com.lanbenix.billing.ui

import android.app.Activity
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.PurchaseCache
import com.lanbenix.billing.ProductDetailsStore
import com.elrelin.fileshare.R
import com.lanbenix.billing.SingleLiveEvent
import com.lanbenix.billing.base.BaseBillingActivity
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.billing.BillingCallback
import com.lanbenix.billing.ext.ActivityHelper
import com.lanbenix.billing.ext.LinkActions
import com.lanbenix.billing.ext.createTermsPrivacyText
import com.bumptech.glide.Glide
import databinding.WeeklyBinding
import app.ads.AdsUtils2

abstract class WeeklyPurchaseActivity : BaseBillingActivity() {
    /**
     * Inflated on first access. createContentView, initView and every later call share this one
     * instance.
     */
    private val binding by lazy { WeeklyBinding.inflate(layoutInflater) }
    /**
     * Set to true while details are missing and false once they arrive or billing fails. observe()
     * maps it to the overlay's visibility.
     */
    private val loadingEvent = SingleLiveEvent<Boolean>()

    abstract fun getProductIds(): List<String>
    abstract fun getSubscriptionIds(): List<String>
    abstract fun getProductId(): String
    abstract fun getProductItems(): List<ProductItem>
    abstract fun onBillingConnected()
    abstract fun onBillingError(responseCode: Int, message: String)
    abstract fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)

    /**
     * Forwards the id queries and error reports to this activity's abstract members.
     */
    override fun createBillingManager() = object : BillingCallback {
        override fun getSubscriptionIds(): List<String> = this@WeeklyPurchaseActivity.getSubscriptionIds()

        override fun getProductIds(): List<String> = this@WeeklyPurchaseActivity.getProductIds()

        fun onPurchaseFlowFinished() {
        }

        // Loading is cleared first so the overlay is gone even when the screen finishes.
        // onBillingConnected runs in both branches, including after finish().
        override fun onProductDetailsFetched() {
            loadingEvent.value = false
            if (hasActivePurchase()) {
                finish()
            } else {
                // If the live data is null, nothing is observed and only cached details from
                // onCreate stay shown. Each emission re-applies prices and rewrites the store.
                getProductDetailsLiveData()?.observe(this@WeeklyPurchaseActivity, Observer {
                    applyProducts(it)
                })
            }
            onBillingConnected()
        }

        override fun onBillingError(responseCode: Int, message: String) {
            // Cleared before forwarding so the overlay does not stay up after a failure.
            loadingEvent.value = false
            this@WeeklyPurchaseActivity.onBillingError(responseCode, message)
        }

        override fun onPurchasesUpdated(purchases: List<Purchase>) {
        }

        fun onPurchaseAcknowledged() {
        }

        override fun onDisconnected() {
            // Detaches the billing lifecycle observer so it gets no further lifecycle events after
            // disconnect.
            billingLifeCycle?.let {
                lifecycle.removeObserver(it)
            }
        }
    }

    override fun createContentView() = binding.root

    override fun onDebouncedUpdate() {
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.bl_weekly_background, typedValue, true)
        // The load is posted and runs later, so the activity may be finishing by then. The check
        // avoids starting Glide on a dead activity. override(1000) caps the decoded size.
        binding.imgBackground.post {
            if (!isFinishing && !isDestroyed) {
                Glide.with(this@WeeklyPurchaseActivity)
                    .load(typedValue.resourceId)
                    .override(1000)
                    .into(binding.imgBackground)
            }
        }
        // The header text may use what the icon leaves. For example, a 900 px header with a 120 px
        // icon gives a max width of 780 px.
        binding.tvHeader.maxWidth = binding.layoutHeader.width - binding.imgHeaderIcon.width
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window setup runs before super.onCreate.
        ActivityHelper.setupWindow(this)
        super.onCreate(savedInstanceState)
        loadingEvent.value = true
        initView()
        setupClickListeners()
        observe()

        // Until product details are cached, keep the loading indicator up
        if (ProductDetailsStore.getProductDetails().isEmpty()) {
            loadingEvent.value = true
        } else {
            loadingEvent.value = false
            // Renders cached details at once instead of waiting for the billing callback.
            applyProducts(ProductDetailsStore.getProductDetails())
        }
    }

    private fun setupClickListeners() {
        binding.btnPurchase.setOnClickListener { onPurchaseClick(this) }
        binding.btnBack.setOnClickListener { onBackClick(this) }
    }

    private fun initView() {
        onDebouncedUpdate()

        binding.rvProducts.apply {
            // Rows come from getProductItems() once, at creation.
            adapter = ProductAdapter().apply { setItems(getProductItems()) }
            layoutManager = LinearLayoutManager(this@WeeklyPurchaseActivity, LinearLayoutManager.VERTICAL, false)
        }

        // The data field of the resolved attribute holds the link color that is passed on below.
        val typedValue = TypedValue().also {
            theme.resolveAttribute(R.attr.bl_link_color, it, true)
        }

        binding.tvTermsPrivacy.text = createTermsPrivacyText(
            getString(
                R.string.bl_description_terms_privacy_policy,
                getString(R.string.bl_terms),
                getString(R.string.bl_privacy_policy)
            ),
            getString(R.string.bl_terms),
            getString(R.string.bl_privacy_policy),
            typedValue.data,
            { LinkActions.openTerms(this@WeeklyPurchaseActivity) },
            { LinkActions.openPrivacyPolicy(this@WeeklyPurchaseActivity) }
        )
        // Without this movement method, the clickable terms and privacy spans would not react to
        // taps.
        binding.tvTermsPrivacy.movementMethod = LinkMovementMethod.getInstance()

        applyWindowInsets(
            rootView = binding.root,
            scrollView = binding.scrollView,
            scrollContent = binding.view
        )
    }

    fun testUi(freeTrialDays: Int = 0) {
        showPriceInfo("$3.99", freeTrialDays)
    }

    /**
     * A positive trial count picks the trial strings: for example, 3 formats the title and
     * description with the price and 3. Zero or less picks the plain strings.
     */
    fun showPriceInfo(price: String, freeTrialDays: Int) {
        if (freeTrialDays > 0) {
            binding.tvTitle.text = getString(R.string.bl_weekly_title_with_trial, price, freeTrialDays)
            binding.btnPurchase.text = getString(R.string.bl_weekly_button_with_trial)
            binding.tvDescription.text = getString(R.string.bl_weekly_description_with_trial, price, freeTrialDays)
        } else {
            binding.tvTitle.text = getString(R.string.bl_weekly_title, price)
            binding.btnPurchase.text = getString(R.string.bl_weekly_button)
            binding.tvDescription.text = getString(R.string.bl_weekly_description, price)
        }
        binding.tvPriceInfo.text = getString(R.string.bl_weekly_price_info, price)
        // Insets are re-applied because the new texts can change the content height.
        applyWindowInsets(
            rootView = binding.root,
            scrollView = binding.scrollView,
            scrollContent = binding.view
        )
    }

    private fun observe() {
        // Bound to this activity's lifecycle, so updates stop once it is destroyed.
        loadingEvent.observe(this) { isLoading ->
            binding.llLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun launchPurchase(productDetails: ProductDetails?) {
        // A null value, such as a product missing from PurchaseCache, launches nothing.
        productDetails?.let {
            launchPurchaseFlow(it, object : BillingActivityLifeCycle.PurchaseListener {
                override fun onPurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?) {
                    // Any result while hasActivePurchase() is false is ignored and the screen
                    // stays open.
                    if (!hasActivePurchase()) return
                    AdsUtils2.savePurchased(this@WeeklyPurchaseActivity, true)
                    this@WeeklyPurchaseActivity.onPurchasesUpdated(billingResult, purchases)
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFlowCancelled() {
                    // do nothing
                }
            })
        }
    }

    private fun applyProducts(productDetails: Map<String, ProductDetails>) {
        // If the configured id is missing from the map, the texts stay unchanged. The whole map is
        // still stored.
        productDetails[getProductId()]?.let {
            showPriceInfo(it.getPriceText(), it.getProductPriceResId())
        }
        ProductDetailsStore.setProductDetails(productDetails)
    }

    companion object {
        private fun onPurchaseClick(activity: WeeklyPurchaseActivity) {
            // Details come from PurchaseCache, not from ProductDetailsStore.
            val productDetails = PurchaseCache.getInstance().getProductDetail(activity.getProductId())
            activity.launchPurchase(productDetails)
        }

        private fun onBackClick(activity: WeeklyPurchaseActivity) {
            // Goes through the dispatcher so any registered back callbacks run before the default
            // handling.
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
