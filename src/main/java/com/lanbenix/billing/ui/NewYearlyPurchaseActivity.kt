/*
 * Paywall screen offering a yearly and a weekly subscription, showing their prices and starting
 * Play Billing purchases for the chosen plan. onCreate builds the views, wires listeners and the
 * loading observer, and restores the weekly/yearly choice. It then either shows prices cached in
 * ProductDetailsStore or keeps the loading overlay up until the billing callback reports that
 * product details arrived. updatePrices sets trialDays, which updateSelection reads to pick the
 * trial text and button label. A purchase that leaves an active purchase marks ads as purchased,
 * reports RESULT_OK and closes the screen.
 */
package com.lanbenix.billing.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.lanbenix.billing.ext.createTermsPrivacyText
import com.lanbenix.billing.ext.getPriceAndCurrency
import com.bumptech.glide.Glide
import databinding.NewYearlyBinding
import app.ads.AdsUtils2

/**
 * Abstract base activity for yearly/weekly subscription paywall.
 * Subclasses implement abstract methods to provide app-specific behavior.
 */
abstract class NewYearlyPurchaseActivity : BaseBillingActivity() {

    /**
     * Inflated on first access; createContentView hands its root to the base class, so every view
     * lookup below uses this one inflation.
     */
    private val binding: NewYearlyBinding by lazy {
        NewYearlyBinding.inflate(layoutInflater)
    }

    // region Abstract configuration methods

    /** Subclass must implement this to define activity-specific behavior. */
    abstract fun getYearlyProductId(): String
    abstract fun getWeeklyProductId(): String
    /**
     * Forwarded to the billing callback as its subscription ids; getInAppSkus is forwarded as its
     * in-app product ids.
     */
    abstract fun getSubscriptionIds(): List<String>
    abstract fun getInAppSkus(): List<String>
    abstract fun shouldAnimate(): Boolean
    abstract fun getFeatureItems(): List<FeatureItem>

    /**
     * Called from the purchase listener only once hasActivePurchase is true, before setResult and
     * finish.
     */
    abstract fun onPurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?)

    /**
     * Reached from the billing callback after the loading overlay has already been hidden.
     */
    abstract fun onBillingError(responseCode: Int, errorMessage: String)

    /**
     * Runs at the end of onProductDetailsFetched in both branches, including after finish() was
     * requested for an existing purchase.
     */
    abstract fun onPurchaseFlowDone()

    // region Lifecycle
    private var trialDays : Int = 0
    override fun createContentView(): View = binding.root

    /**
     * Adapts the base class's billing callback to this activity, forwarding product ids and errors
     * to the abstract methods.
     */
    override fun createBillingManager(): BillingCallback = object : BillingCallback {
        override fun getProductIds(): List<String> = this@NewYearlyPurchaseActivity.getInAppSkus()
        override fun getSubscriptionIds(): List<String> = this@NewYearlyPurchaseActivity.getSubscriptionIds()
        override fun onPurchasesUpdated(purchases: List<Purchase>) {
        }
        override fun initialize() {
            // Ties billingLifeCycle to this activity's lifecycle when it exists; a null lifecycle
            // object is skipped.
            billingLifeCycle?.let { this@NewYearlyPurchaseActivity.lifecycle.addObserver(it) }
        }

        override fun onDisconnected() {}
        override fun onBillingError(
            i: Int,
            message: String
        ) {
            loadingEvent.setValue(false)
            this@NewYearlyPurchaseActivity.onBillingError(i, message)
        }

        override fun onProductDetailsFetched() {
            loadingEvent.setValue(false)
            // A user who already holds an active purchase never sees prices; the paywall closes
            // instead.
            if (hasActivePurchase()) {
                this@NewYearlyPurchaseActivity.finish()
            } else {
                // Observed with the activity as owner, so each new details map reprices the screen
                // until the activity is destroyed.
                getProductDetailsLiveData()?.observe(this@NewYearlyPurchaseActivity) { map ->
                    updatePrices(map)
                }
            }
            onPurchaseFlowDone()
        }

        fun onPurchaseCanceled() {

        }

    }
    /**
     * Resolves the theme's banner image and loads it through Glide, posted onto the banner view's
     * queue and skipped if the activity is finishing or destroyed by then.
     */
    override fun onDebouncedUpdate() {
        val bannerRes = TypedValue().also {
            theme.resolveAttribute(R.attr.bl_banner_image, it, true)
        }

        binding.imgBanner.post {
            if (!isFinishing && !isDestroyed) {
                // override(1000) asks Glide for a 1000 by 1000 pixel decode instead of the view's
                // size.
                Glide.with(this@NewYearlyPurchaseActivity)
                    .load(bannerRes.resourceId)
                    .override(1000)
                    .into(binding.imgBanner)
            }
        }
        // Leaves room for the icon beside the title; for example a 360 px container with a 48 px
        // icon caps the title at 312 px.
        binding.tvTitle.maxWidth = binding.llTitle.width - binding.ivTitleIcon.width
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Window setup is applied before super.onCreate.
        ActivityHelper.setupWindow(this)
        super.onCreate(savedInstanceState)
        loadingEvent.setValue(true)
        initView()
        setupClickListeners()
        observeLoading()

        // A fresh start defaults to weekly; after recreation the value saved in
        // onSaveInstanceState is used.
        val isWeekly = savedInstanceState?.getBoolean(PURCHASE_IS_WEEKLY_KEY) ?: true
        // Listeners are already attached, so checking weekly here also unchecks yearly and runs
        // updateSelection through the weekly listener.
        binding.rbWeekly.isChecked = isWeekly
        updateSelection()
        // Details cached by an earlier updatePrices let the prices show at once without waiting
        // for billing.
        if (ProductDetailsStore.productDetails.isEmpty()) {
            loadingEvent.setValue(true)
        } else {
            loadingEvent.setValue(false)
            updatePrices(ProductDetailsStore.productDetails)
        }
        // The pulse starts whatever shouldAnimate returns; shouldAnimate only gates pause and
        // resume.
        startPulseAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Pausing and resuming apply only to screens whose subclass enables animation.
        if (shouldAnimate()) {
            binding.animationView.pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldAnimate()) {
            binding.animationView.resumeAnimation()
        }
    }

    private fun startPulseAnimation() {

        // Nine evenly spaced keyframes over 1400 ms give 175 ms steps: peaks at 175 and 525 ms,
        // back to 1 at 700 ms, then still until the cycle restarts.
        val scaleX = ObjectAnimator.ofFloat(binding.animationView, "scaleX", 1f, 1.10f, 1f, 1.10f, 1f,1f, 1f, 1f, 1f).apply {
            duration = 1400
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
        val scaleY = ObjectAnimator.ofFloat(binding.animationView, "scaleY", 1f, 1.10f, 1f, 1.10f, 1f,1f, 1f, 1f, 1f).apply {
            duration = 1400
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            start()
        }

    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current plan so onCreate can restore it after recreation.
        outState.putBoolean(PURCHASE_IS_WEEKLY_KEY, binding.rbWeekly.isChecked)
    }

    // region View Setup

    private fun initView() {
        // Runs the banner and title sizing once during creation, before any layout pass.
        onDebouncedUpdate()
        binding.rvFeatures.apply {
            adapter = FeatureAdapter().apply { setItems(getFeatureItems()) }
            layoutManager = LinearLayoutManager(
                this@NewYearlyPurchaseActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
        }

        // data holds the resolved color value passed to the link spans.
        val linkColor = TypedValue().also {
            theme.resolveAttribute(R.attr.bl_link_color, it, true)
        }.data

        val termsUrl = getString(R.string.bl_terms)
        val privacyUrl = getString(R.string.bl_privacy_policy)
        binding.tvTermsPrivacy.apply {
            // Builds the formatted terms/privacy text with the two URLs as clickable parts, each
            // opening its page through LinkActions.
            text = createTermsPrivacyText(
                getString(R.string.bl_description_terms_privacy_policy,
                    termsUrl,
                    privacyUrl),
                termsUrl,
                privacyUrl,
                linkColor,
                { LinkActions.openTerms(this@NewYearlyPurchaseActivity) },
                { LinkActions.openPrivacyPolicy(this@NewYearlyPurchaseActivity) })
            // Without a LinkMovementMethod the clickable spans would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Insets are applied here and again on each updateSelection.
        applyWindowInsets(binding.root, binding.scrollView, binding.view)
    }

    private val loadingEvent = SingleLiveEvent<Boolean>()

    private fun observeLoading() {
        // While loading, the overlay is shown and the banner and button become invisible but keep
        // their layout space.
        loadingEvent.observe(this) { isLoading ->
            binding.llLoading.root.isVisible = isLoading
            binding.clBannerPurchase.isInvisible = isLoading
            binding.btnPurchase.isInvisible = isLoading
        }
    }

    private fun setupClickListeners() = with(binding) {
        // Buys whichever plan is checked; if the cache has no details for that id, launchPurchase
        // does nothing.
        btnPurchase.setOnClickListener { launchPurchase(if (binding.rbYearly.isChecked) PurchaseCache.getInstance().getProductDetail(getYearlyProductId()) else PurchaseCache.getInstance().getProductDetail(getWeeklyProductId())) }
        btnClose.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Switch on selects weekly, off selects yearly; updateSelection writes back the same
        // switch state, so this does not loop.
        swEnableFreeTrial.setOnCheckedChangeListener { _, isChecked ->
            binding.rbYearly.isChecked = !isChecked
            binding.rbWeekly.isChecked = isChecked
        }

        // The two radio buttons are kept mutually exclusive by hand, and only the newly checked
        // one refreshes the selection.
        rbYearly.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.rbWeekly.isChecked = false
                updateSelection()
            }
        }

        rbWeekly.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.rbYearly.isChecked = false
                updateSelection()
            }
        }

        // Tapping a plan row both selects it and immediately starts its purchase flow.
        rbYearly.setOnClickListener {
            binding.rbWeekly.isChecked = false
            launchPurchase(PurchaseCache.getInstance().getProductDetail(getYearlyProductId()))
        }

        rbWeekly.setOnClickListener {
            binding.rbYearly.isChecked = false
            launchPurchase(PurchaseCache.getInstance().getProductDetail(getWeeklyProductId()))
        }

        // Default choice, later overwritten in onCreate by the restored or default value.
        rbWeekly.isChecked = true
    }

    fun updateSelection() = with(binding) {
        val isWeekly = rbWeekly.isChecked
        // A trial is offered only on weekly; with trialDays 3, weekly shows "start free trial" and
        // yearly shows "continue".
        val hasTrial = isWeekly && trialDays > 0

        tvMessageTrial.isInvisible = !hasTrial

        if (hasTrial) {
            binding.btnPurchase.text = getString(R.string.bl_start_free_trial)
        } else {
            binding.btnPurchase.text = getString(R.string.bl_continue)
        }

        swEnableFreeTrial.isChecked = isWeekly
        tvGuideWeekly.isVisible = isWeekly
        tvSub2Weekly.isVisible = isWeekly
        tvGuideYearly.isVisible = !isWeekly
        tvSub2Yearly.isGone = isWeekly

        applyWindowInsets(binding.root, binding.scrollView, binding.view)

    }

    // endregion

    // region Billing logic

    fun launchPurchase(productDetails: ProductDetails?) {
        // Null details, such as a product not loaded yet, are ignored without feedback.
        productDetails?.let { details ->
            launchPurchaseFlow(
                details,
                object : BillingActivityLifeCycle.PurchaseListener {
                    override fun onPurchaseStarted() {
                    }

                    override fun onPurchaseUpdated(
                        billingResult: BillingResult,
                        list: List<Purchase>?
                    ) {
                        // Cancelled or failed purchases leave no active purchase, so the screen
                        // stays open.
                        if (hasActivePurchase()) {
                            AdsUtils2.setPurchased(
                                this@NewYearlyPurchaseActivity,
                                true
                            )
                            onPurchaseResult(billingResult, list)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }

                })
        }
    }

    /**
     * Fills both plans with fixed prices and a 3-day weekly trial instead of store data.
     */
    fun showDefaultPrices() {
        binding.tvPriceYearly.text = "$39.99"
        binding.tvGuideYearly.text = getString(R.string.bl_guide_yearly, "$39.99")
        binding.tvSub2Yearly.text = getString(R.string.bl_sub_yearly)

        // Despite its name, this holds the weekly radio state, so the trial message and button
        // follow weekly as in updateSelection.
        val isAnnualSelected = binding.rbWeekly.isChecked
        binding.apply {
            trialDays = 3
            swEnableFreeTrial.isVisible = trialDays > 0
            if (trialDays > 0) {
                tvFreeTrial.text = getString(R.string.bl_free_trial_days, trialDays)
                tvGuideWeekly.text = getString(R.string.bl_guide_weekly_trial, "$9.99", trialDays)
                tvThen.visibility = View.VISIBLE
            } else {
                tvFreeTrial.text = getString(R.string.bl_no_free_trial)
                tvGuideWeekly.text = getString(R.string.bl_guide_weekly, "$9.99")
                tvThen.visibility = View.GONE
            }
            tvPriceWeekly.text = "$9.99"
            tvSub2Weekly.text = getString(R.string.bl_sub_weekly, "$9.99")

            val hasTrial = isAnnualSelected && trialDays > 0
            tvMessageTrial.isInvisible = !hasTrial
            if (isAnnualSelected && trialDays > 0) {
                binding.btnPurchase.text = getString(R.string.bl_start_free_trial)
            } else {
                binding.btnPurchase.text = getString(R.string.bl_continue)
            }
        }
    }

    private fun updatePrices(productDetails: Map<String, ProductDetails>) {
        val yearlyDetails = productDetails[getYearlyProductId()]
        // The yearly price is applied only when details exist and yield a price and currency;
        // otherwise the old text stays.
        if (yearlyDetails != null && yearlyDetails.getPriceAndCurrency() != null) {
            val priceResult = getPriceText(yearlyDetails)
            binding.tvPriceYearly.text = priceResult
            binding.tvGuideYearly.text = getString(R.string.bl_guide_yearly, priceResult)
            binding.tvSub2Yearly.text = getString(R.string.bl_sub_yearly)
        }

        val weeklyDetails = productDetails[getWeeklyProductId()]
        weeklyDetails?.let {
            val priceResult = getPriceText(it)
            // If the map has no weekly entry, trialDays keeps its previous value for the button
            // check below.
            trialDays = getProductPriceResId(it)

            binding.apply {
                swEnableFreeTrial.isVisible = trialDays > 0
                if (trialDays > 0) {
                    tvFreeTrial.text = getString(R.string.bl_free_trial_days, trialDays)
                    tvGuideWeekly.text = getString(R.string.bl_guide_weekly_trial, priceResult, trialDays)
                    tvThen.visibility = View.VISIBLE
                } else {
                    tvFreeTrial.text = getString(R.string.bl_no_free_trial)
                    tvGuideWeekly.text = getString(R.string.bl_guide_weekly, priceResult)
                    tvThen.visibility = View.GONE
                }
                tvPriceWeekly.text = priceResult
                tvSub2Weekly.text = getString(R.string.bl_sub_weekly, priceResult)

                val isAnnualSelected = rbWeekly.isChecked
                val hasTrial = isAnnualSelected && trialDays > 0
                tvMessageTrial.isInvisible = !hasTrial
            }
        }

        // Button text is decided after both plans are priced, from the weekly choice and the
        // current trialDays.
        if (binding.rbWeekly.isChecked && trialDays > 0) {
            binding.btnPurchase.text = getString(R.string.bl_start_free_trial)
        } else {
            binding.btnPurchase.text = getString(R.string.bl_continue)
        }
        // Cached for the next onCreate, which then skips the loading state.
        ProductDetailsStore.productDetails = productDetails
    }

    // endregion

    companion object {
        /**
         * Bundle key for the weekly-selected flag.
         */
        const val PURCHASE_IS_WEEKLY_KEY = "purchase_is_weekly"
    }
}
