/*
 * An abstract Android billing screen offering a weekly and a yearly plan, where subclasses supply
 * the product ids, plan rows and result callbacks. On creation it restores the selected plan and
 * shows product details from ProductDetailsStore if any are stored; otherwise it stays in the
 * loading state until the billing callback delivers them. showProducts fills the price texts, sets
 * freeTrialDays from the weekly product and writes the map back to ProductDetailsStore.
 * updatePlanSelection then toggles the trial message, button label and per-plan texts from the
 * radio state and freeTrialDays. Purchases look the product up in PurchaseCache and launch the
 * flow. An active purchase is recorded through AdsUtils2, reported to the subclass, and ends the
 * screen with RESULT_OK.
 */
package com.lanbenix.billing.ui

import android.app.Activity
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.ProductDetailsStore
import com.lanbenix.billing.PurchaseCache
import com.elrelin.fileshare.R
import com.lanbenix.billing.SingleLiveEvent
import com.lanbenix.billing.base.BaseBillingActivity
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.billing.BillingCallback
import com.lanbenix.billing.ext.ActivityHelper
import com.lanbenix.billing.ext.LinkActions
import com.lanbenix.billing.ext.buildFreeTrialPriceText
import com.lanbenix.billing.ext.buildFreeTrialText
import com.lanbenix.billing.ext.createTermsPrivacyText
import com.lanbenix.billing.ext.getPriceAndCurrency
import com.bumptech.glide.Glide
import databinding.YearlyPurchaseBinding
import app.ads.AdsUtils2

/**
 * Base Activity for yearly purchase screen.
 * Extend this class and implement the required abstract methods to customize behavior.
 */
abstract class YearlyPurchaseActivity : BaseBillingActivity() {

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores whether the weekly radio button is
         * checked.
         */
        const val PURCHASE_IS_WEEKLY_KEY = "purchase_is_weekly"
    }

    /**
     * The binding is inflated on first access, so onCreate and createContentView share the same
     * view tree.
     */
    val binding by lazy {
        YearlyPurchaseBinding.inflate(layoutInflater)
    }

    /**
     * Stays 0 until showProducts reads the weekly product, so every trial-dependent branch treats
     * the trial as absent before then.
     */
    private var freeTrialDays: Int = 0

    /**
     * Subclass hooks. The id getters feed both the billing callback and the product lookups, so
     * the yearly and weekly ids should match keys in the fetched product map.
     */
    abstract fun getInAppIds(): List<String>
    abstract fun getSubscriptionIds(): List<String>
    abstract fun getYearlyProductId(): String
    abstract fun getWeeklyProductId(): String
    abstract fun getItems(): List<PlanItem>
    abstract fun onSetupFinished()
    abstract fun onError(responseCode: Int, message: String)
    abstract fun shouldAnimate(): Boolean
    abstract fun onPurchaseCompleted(billingResult: BillingResult, purchases: List<Purchase>?)

    /**
     * Drives the loading overlay through observeLoading, and is set from onCreate and from both
     * billing outcomes.
     */
    val loadingEvent = SingleLiveEvent<Boolean>()

    /**
     * The window is set up before super.onCreate, and the loading flag is raised before any view
     * is wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.setupWindow(this)
        super.onCreate(savedInstanceState)
        loadingEvent.value = true
        initView()
        setupListeners()
        observeLoading()

        // When there is no saved state, the screen defaults to the weekly plan. Otherwise it uses
        // the value written under PURCHASE_IS_WEEKLY_KEY.
        val isWeekly = savedInstanceState?.getBoolean(PURCHASE_IS_WEEKLY_KEY) ?: true
        binding.rbWeekly.isChecked = isWeekly
        // This runs while freeTrialDays is still 0, so the trial message starts hidden and the
        // button shows the no-trial label until showProducts runs.
        updatePlanSelection()

        // Check if product details are already cached
        if (ProductDetailsStore.productDetails.isEmpty()) {
            loadingEvent.value = true
        } else {
            loadingEvent.value = false
            showProducts(ProductDetailsStore.productDetails)
        }
    }

    override fun createContentView(): View = binding.root

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the weekly radio state is saved, because the yearly state is its inverse within the
        // radio group.
        outState.putBoolean(PURCHASE_IS_WEEKLY_KEY, binding.rbWeekly.isChecked)
    }

    override fun onDebouncedUpdate() {
        val tv = TypedValue()
        theme.resolveAttribute(R.attr.bl_purchase_banner, tv, true)

        // Posting defers the load until the banner view has been attached. The finishing/destroyed
        // guard keeps Glide from being started against a dead activity. The image is requested at
        // 1000 px.
        binding.ivBanner.post {
            if (isFinishing || isDestroyed) return@post
            Glide.with(this)
                .load(tv.resourceId)
                .override(1000)
                .into(binding.ivBanner)
        }
        // This uses the widths the two views have at call time. For example, 800 and 200 px give
        // the title a maximum width of 600 px.
        binding.tvTitle.maxWidth = binding.viewStart.width - binding.viewEnd.width
    }

    /**
     * Bridges billing events to this screen. Fetched details either finish the screen because a
     * purchase is already active or start observing the product map. onSetupFinished is called in
     * both cases.
     */
    override fun createBillingManager() = object : BillingCallback {
        override fun getProductIds(): List<String> = this@YearlyPurchaseActivity.getInAppIds()

        override fun getSubscriptionIds(): List<String> = this@YearlyPurchaseActivity.getSubscriptionIds()

        fun onBillingReady() = Unit

        override fun onProductDetailsFetched() {
            loadingEvent.value = false

            // The live-data observer is tied to this activity's lifecycle, so each new map redraws
            // the prices until the activity is destroyed.
            if (hasActivePurchase()) finish()
            else getProductDetailsLiveData()?.observe(this@YearlyPurchaseActivity) { map ->
                showProducts(map)
            }

            this@YearlyPurchaseActivity.onSetupFinished()
        }

        // The overlay is hidden before the error is passed on, so the subclass can show its own
        // message over the normal layout.
        override fun onBillingError(responseCode: Int, message: String) {
            loadingEvent.value = false
            this@YearlyPurchaseActivity.onError(responseCode, message)
        }

        override fun onDisconnected() = Unit

        override fun onPurchasesUpdated(purchases: List<Purchase>) = Unit

        fun onDispose() {
            billingLifeCycle?.let { lifecycle.removeObserver(it) }
        }
    }

    /**
     * A null product does nothing. The result handler acts only when hasActivePurchase reports
     * true, so a failed or pending result leaves the screen open.
     */
    private fun startPurchase(product: ProductDetails?) {
        product?.let {
            launchPurchaseFlow(it,
                        object : BillingActivityLifeCycle.PurchaseListener {
                            override fun onPurchaseResult(
                                billingResult: BillingResult,
                                purchases: List<Purchase>?
                            ) {
                                if (hasActivePurchase()) {
                                    // The purchased flag is set before the subclass callback runs,
                                    // and the activity finishes last so that the RESULT_OK result
                                    // is delivered to its caller.
                                    AdsUtils2.setPurchased(
                                        this@YearlyPurchaseActivity,
                                        true
                                    )
                                    onPurchaseCompleted(billingResult, purchases)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }

                            override fun onFlowCancelled() = Unit
                        }
            )
        }
    }

    private fun setupDefaultPrices() {
        val fallbackPrice = "\$39.99"
        val fallbackPriceMicros = 39000000L
        val currency = "USD"

        val product = Pair(fallbackPriceMicros, currency)
        binding.rbYearly.text = buildFreeTrialPriceText(this, fallbackPrice, product)
        binding.tvGuideYearly.text = getString(R.string.bl_guide_yearly, fallbackPrice)
        binding.tvSub2Yearly.text = getString(R.string.bl_sub2_yearly)

        val freeTrialPrice = "\$9.99"
        val trialDays = 3
        freeTrialDays = trialDays

        binding.swEnableFreeTrial.isVisible = freeTrialDays > 0

        if (freeTrialDays > 0) {
            binding.rbWeekly.text = buildFreeTrialText(this, freeTrialPrice, trialDays)
            binding.tvGuideWeekly.text = getString(R.string.bl_guide_weekly_trial, freeTrialPrice, trialDays)
        } else {
            binding.rbWeekly.text = getString(R.string.bl_label_price_weekly).format(freeTrialPrice)
            binding.tvGuideWeekly.text = getString(R.string.bl_guide_weekly, freeTrialPrice)
        }

        binding.tvSub2Weekly.text = getString(R.string.bl_sub2_weekly, freeTrialPrice)

        binding.tvMessageTrial.isInvisible = !(binding.rbWeekly.isChecked && freeTrialDays > 0)

        if (binding.rbWeekly.isChecked && freeTrialDays > 0) {
            binding.btnPurchase.text = getString(R.string.bl_purchase_with_trial)
        } else {
            binding.btnPurchase.text = getString(R.string.bl_purchase_without_trial)
        }
    }

    /**
     * The trial state counts only when weekly is selected and the product has trial days. For
     * example, weekly checked with freeTrialDays 3 shows the trial message and the with-trial
     * label.
     */
    private fun updatePlanSelection() {
        val checked = binding.rbWeekly.isChecked && freeTrialDays > 0

        binding.tvMessageTrial.isInvisible = !checked
        if (checked) {
            binding.btnPurchase.text = getString(R.string.bl_purchase_with_trial)
        }
        else {
            binding.btnPurchase.text = getString(R.string.bl_purchase_without_trial)
        }

        val weeklyChecked = binding.rbWeekly.isChecked

        // The switch mirrors the weekly selection. Setting it to the value it already has does not
        // fire its listener again, so the switch and the radio group do not loop.
        binding.swEnableFreeTrial.isChecked = weeklyChecked
        binding.tvGuideWeekly.isVisible = weeklyChecked
        binding.tvSub2Weekly.isVisible = weeklyChecked

        binding.tvGuideYearly.isVisible = !weeklyChecked
        binding.tvSub2Yearly.isVisible = !weeklyChecked
        // Insets are reapplied because visibility changes alter the scroll content.
        applyWindowInsets(binding.root, binding.scrollView, binding.view)
    }

    private fun initView() {
        onDebouncedUpdate()

        val planAdapter = PlanAdapter()
        planAdapter.setItems(getItems())

        binding.rvItems.apply {
            adapter = planAdapter
            layoutManager = LinearLayoutManager(this@YearlyPurchaseActivity, RecyclerView.VERTICAL, false)
        }

        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.bl_link_color, typedValue, true)
        // The attribute is resolved with references followed, so data holds the final colour value
        // used for both link spans.
        @ColorInt val color = typedValue.data

        val policyTerms = getString(R.string.bl_terms)
        val policyPrivacy = getString(R.string.bl_privacy_policy)
        val termsAndPrivacy = getString(R.string.bl_terms_privacy_notice, policyTerms, policyPrivacy)

        binding.tvTerms.text = createTermsPrivacyText(
            termsAndPrivacy,
            policyTerms,
            policyPrivacy,
            color,
            { LinkActions.openTerms(this) },
            { LinkActions.openPrivacyPolicy(this) }
        )
        // Without a LinkMovementMethod, the clickable spans that open the terms and the privacy
        // policy would not respond to taps.
        binding.tvTerms.movementMethod = LinkMovementMethod.getInstance()
        applyWindowInsets(binding.root, binding.scrollView, binding.view)
    }

    /**
     * Missing ids or a null getPriceAndCurrency result leave those plan texts as they were.
     */
    private fun showProducts(productMap: Map<String, ProductDetails>) {
        productMap.let { pMap ->

            // Yearly
            pMap[getYearlyProductId()]?.let { product ->
                val pair = getPriceAndCurrency(product) ?: return@let
                val price = product.getPriceText()

                binding.rbYearly.text = buildFreeTrialPriceText(this, price, pair)
                binding.tvGuideYearly.text = getString(R.string.bl_guide_yearly, price)
                binding.tvSub2Yearly.text = getString(R.string.bl_sub2_yearly)
            }

            // Weekly
            pMap[getWeeklyProductId()]?.let { product ->

                val weeklyPrice = product.getPriceText()
                // The result is stored as the trial-day count. A value of 0 hides the trial switch
                // and selects the non-trial weekly texts.
                freeTrialDays = product.getProductPriceResId()

                binding.swEnableFreeTrial.isVisible = freeTrialDays > 0

                if (freeTrialDays > 0) {
                    binding.rbWeekly.text = buildFreeTrialText(this, weeklyPrice, freeTrialDays)
                    binding.tvGuideWeekly.text = getString(R.string.bl_guide_weekly_trial, weeklyPrice, freeTrialDays)
                } else {
                    binding.rbWeekly.text = getString(R.string.bl_label_price_weekly).format(weeklyPrice)
                    binding.tvGuideWeekly.text = getString(R.string.bl_guide_weekly, weeklyPrice)
                }

                binding.tvSub2Weekly.text = getString(R.string.bl_sub2_weekly, weeklyPrice)
                binding.tvMessageTrial.isInvisible = !(binding.rbWeekly.isChecked && freeTrialDays > 0)
            }

            // The button label is decided even when no weekly product is present, using whatever
            // freeTrialDays already holds.
            if (binding.rbWeekly.isChecked && freeTrialDays > 0) {
                binding.btnPurchase.text = getString(R.string.bl_purchase_with_trial)
            }
            else {
                binding.btnPurchase.text = getString(R.string.bl_purchase_without_trial)
            }

            // Cache product details
            ProductDetailsStore.productDetails = pMap
        }
    }

    private fun setupListeners() {
        binding.apply {
            btnPurchase.setOnClickListener {
                // Any state other than yearly checked buys the weekly product. A null lookup is
                // ignored by startPurchase.
                val product = if (rbYearly.isChecked) {
                    PurchaseCache.getInstance().getProductDetail(getYearlyProductId())
                } else {
                    PurchaseCache.getInstance().getProductDetail(getWeeklyProductId())
                }
                startPurchase(product)
            }

            btnBack.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }

            // Turning the switch on selects weekly and turning it off selects yearly. The radio
            // group listener then refreshes the texts.
            swEnableFreeTrial.setOnCheckedChangeListener { _, isChecked ->
                rbYearly.isChecked = !isChecked
                rbWeekly.isChecked = isChecked
            }

            rgPlan.setOnCheckedChangeListener { _, _ ->
                updatePlanSelection()
            }

            // Tapping either plan's radio button starts its purchase directly, in addition to
            // selecting it.
            rbYearly.setOnClickListener {
                val product = PurchaseCache.getInstance().getProductDetail(getYearlyProductId())
                startPurchase(product)
            }

            rbWeekly.setOnClickListener {
                val product = PurchaseCache.getInstance().getProductDetail(getWeeklyProductId())
                startPurchase(product)
            }
        }
    }

    private fun observeLoading() {
        // Invisible rather than gone keeps the banner and button space reserved while the overlay
        // is shown.
        loadingEvent.observe(this) { loading ->
            binding.llLoading.root.isVisible = loading
            binding.clBannerPurchase.isInvisible = loading
            binding.btnPurchase.isInvisible = loading
        }
    }

    override fun onPause() {
        super.onPause()
        // Animation is paused and resumed only when the subclass opts in through shouldAnimate.
        if (shouldAnimate()) binding.animation.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        if (shouldAnimate()) binding.animation.resumeAnimation()
    }
}
