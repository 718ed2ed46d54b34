/*
 * Lays out a two-plan weekly paywall and drives it from billing events. The callback from
 * createBillingManager supplies the product ids. When details arrive, it hides the spinner and
 * then either closes for an existing owner or resolves both plans from PurchaseCache and labels
 * the radio buttons. Continue buys the plan the intro radio selects, Restore replays cached
 * purchases, and both paths report through onPurchasesUpdated. The resolved plans stay null until
 * details have been fetched.
 */
package com.lanbenix.billing.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.ItemPagerPurchaseBinding
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.elrelin.fileshare.R
import com.lanbenix.billing.PurchaseCache
import com.lanbenix.billing.base.BaseBillingActivity
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.billing.BillingCallback
import com.lanbenix.billing.ext.ActivityHelper
import com.lanbenix.billing.ext.LinkActions
import com.lanbenix.billing.ext.createTermsPrivacyText
import com.lanbenix.billing.ext.setupSystemBarsPadding
import com.lanbenix.billing.model.PlanOffer
import com.lanbenix.billing.model.PlanOfferResolver
import com.lanbenix.billing.model.firstResolved
import com.lanbenix.billing.remoteconfig.DirectWeeklyRemoteConfig

/**
 * Paywall with two weekly plans: the direct plan (the remote-config arm, or the trial product when
 * trials are on) and the intro-priced plan. Until Play has sent product details both plans read
 * "Unavailable" and Continue does nothing. The screen closes at once for an owner of a purchase.
 */
abstract class DualWeeklyPurchaseActivity : BaseBillingActivity() {

    abstract fun getSubscriptionProductIds(): List<String>
    abstract fun getRemoveAdsProductIds(): List<String>
    abstract fun getPages(): List<BenefitItem>
    abstract fun isRestoreEnabled(): Boolean
    /**
     * When true, the trial weekly product is tried ahead of every direct weekly product.
     */
    abstract fun isTrialEnabled(): Boolean
    abstract fun onBillingReady()
    abstract fun onBillingError(responseCode: Int, message: String)

    /** The outcome of a purchase flow or a restore; a subclass checks [isPurchased] itself. */
    abstract fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<out Purchase>?)

    /**
     * Inflated once on first use and returned by createContentView, so every lookup below reads
     * the same view tree.
     */
    private val root: View by lazy { layoutInflater.inflate(R.layout.bl_activity_dual_weekly, null) }
    /**
     * Looked up on every access, not cached. The !! throws if the layout lacks the id.
     */
    private val directPlanView: RadioButton get() = root.findViewById<RadioButton>(R.id.bl_dw_plan_direct)!!
    private val introPlanView: RadioButton get() = root.findViewById<RadioButton>(R.id.bl_dw_plan_intro)!!
    private var directPlan: PlanOffer? = null
    private var introPlan: PlanOffer? = null

    override fun createContentView(): View = root

    override fun createBillingManager(): BillingCallback = object : BillingCallback {
        // The one-time ids come from the remove-ads list, so those purchases count alongside
        // subscriptions.
        override fun getProductIds(): List<String> = getRemoveAdsProductIds()

        override fun getSubscriptionIds(): List<String> = getSubscriptionProductIds()

        override fun initialize() {
            // Adds the billing lifecycle as an observer of this activity's lifecycle. When it is
            // null, nothing is registered.
            billingLifeCycle?.let { lifecycle.addObserver(it) }
        }

        override fun onProductDetailsFetched() {
            root.findViewById<ProgressBar>(R.id.bl_dw_loading)!!.isVisible = false
            // An owner never sees the plans, and onBillingReady is not called for them.
            if (isPurchased()) {
                finish()
                return
            }
            showPlans()
            onBillingReady()
        }

        override fun onBillingError(responseCode: Int, message: String) {
            root.findViewById<ProgressBar>(R.id.bl_dw_loading)!!.isVisible = false
            this@DualWeeklyPurchaseActivity.onBillingError(responseCode, message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, as ActivityHelper's setup expects.
        ActivityHelper.setupWindow(this)
        super.onCreate(savedInstanceState)
        root.setupSystemBarsPadding()
        root.findViewById<ViewPager2>(R.id.bl_dw_benefits)!!.adapter = BenefitAdapter(getPages())
        root.findViewById<View>(R.id.bl_dw_close)!!.setOnClickListener { finish() }
        root.findViewById<View>(R.id.bl_dw_continue)!!.setOnClickListener {
            // Buys the intro plan only while its radio is checked. Otherwise, including when
            // neither radio is checked, the direct plan is used. Either may still be null here.
            launchPurchase(if (introPlanView.isChecked) introPlan else directPlan)
        }
        root.findViewById<View>(R.id.bl_dw_restore)!!.apply {
            // Hidden, but still wired, when the subclass turns restore off.
            isVisible = isRestoreEnabled()
            setOnClickListener { restore() }
        }
        val terms = getString(R.string.bl_terms)
        val privacy = getString(R.string.bl_privacy_policy)
        root.findViewById<TextView>(R.id.bl_dw_terms)!!.apply {
            // Builds the sentence with the terms and privacy names as two tappable parts, each
            // opening its link through LinkActions.
            text = createTermsPrivacyText(
                getString(R.string.bl_description_terms_privacy_policy, terms, privacy),
                terms,
                privacy,
                ContextCompat.getColor(context, R.color.color_primary),
                { LinkActions.openTerms(this@DualWeeklyPurchaseActivity) },
                { LinkActions.openPrivacyPolicy(this@DualWeeklyPurchaseActivity) }
            )
            // Without a LinkMovementMethod, taps on the clickable spans would not reach their
            // handlers.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /** Resolves both plans from the cached product details and shows their prices. */
    private fun showPlans() {
        // Only ids whose details are cached end up in the map. Ids Play did not return are
        // dropped, and their plans cannot resolve.
        val products = getSubscriptionProductIds()
            .mapNotNull { id -> PurchaseCache.getInstance().getProductDetail(id)?.let { id to it } }
            .toMap()
        // For example, with trials on and the assigned arm weekly_notrial_2_2026, the list is the
        // trial product, then notrial_2, notrial_1 and notrial_3.
        val directIds = DirectWeeklyRemoteConfig.productIds().let {
            if (isTrialEnabled()) listOf(DirectWeeklyRemoteConfig.TRIAL_WEEKLY_PRODUCT_ID) + it else it
        }
        directPlan = PlanOfferResolver.resolveDirectAmongProducts(directIds, products)
        // Keeps only the plan half of firstResolved's result. A null result leaves the intro radio
        // reading "Unavailable".
        introPlan = firstResolved(getSubscriptionProductIds()) { id -> PlanOfferResolver.resolveIntro(products[id]) }?.second

        directPlanView.text = directPlan?.let { plan ->
            if (plan.hasFreeTrial) {
                // The trial length in days comes from the parsed period, so P3D gives 3.
                getString(R.string.bl_guide_weekly_trial, plan.renewalFormattedPrice, plan.freeTrialPeriod.totalDays)
            } else {
                getString(R.string.bl_guide_weekly, plan.renewalFormattedPrice)
            }
        } ?: getString(R.string.bl_dw_unavailable)
        introPlanView.text = introPlan?.let { plan ->
            getString(R.string.bl_dw_plan_intro, plan.introFormattedPrice, plan.introPricePeriod.totalDays * plan.introPriceCycles, plan.renewalFormattedPrice)
        } ?: getString(R.string.bl_dw_unavailable)
    }

    /** A tap before a plan is resolved does nothing. */
    private fun launchPurchase(plan: PlanOffer?) {
        launchPurchaseFlowForItem(plan, object : BillingActivityLifeCycle.PurchaseListener {
            override fun onPurchaseResult(result: BillingResult, purchases: List<Purchase>?) {
                val code = result.responseCode
                // A user cancel shows no toast, but every result, cancels and errors included, is
                // still handed to the subclass.
                if (code != BillingResponseCode.OK && code != BillingResponseCode.USER_CANCELED) {
                    Toast.makeText(this@DualWeeklyPurchaseActivity, R.string.purchase_error, Toast.LENGTH_SHORT).show()
                }
                onPurchasesUpdated(result, purchases?.toMutableList())
            }

            // Leaving the flow without a result changes nothing on this screen.
            override fun onFlowCancelled() = Unit
        })
    }

    /** Purchases are refreshed on every connection, so the cache already holds what Play knows. */
    private fun restore() {
        // Reads ownership from the cached purchases refreshed on connection rather than querying
        // Play again.
        if (!isPurchased()) {
            Toast.makeText(this, R.string.bl_dw_nothing_to_restore, Toast.LENGTH_SHORT).show()
            return
        }
        // A built OK result lets the subclass handle a restore exactly like a successful purchase.
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        onPurchasesUpdated(ok, PurchaseCache.getInstance().getPurchases().toMutableList())
    }

    private class BenefitAdapter(private val pages: List<BenefitItem>) :
        RecyclerView.Adapter<BenefitAdapter.Holder>() {

        class Holder(val binding: ItemPagerPurchaseBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            /**
             * Inflated against the parent but not attached; ViewPager2 adds the page itself.
             */
            val binding = ItemPagerPurchaseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // ViewPager2 requires every page to fill it.
            binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val page = pages[position]
            // A zero icon or text id hides that view. The typeface is reset on each bind because
            // holders are reused between pages.
            holder.binding.imgIntro.isVisible = page.iconRes != 0
            if (page.iconRes != 0) holder.binding.imgIntro.setImageResource(page.iconRes)
            holder.binding.tvContent.isVisible = page.textRes != 0
            if (page.textRes != 0) holder.binding.tvContent.setText(page.textRes)
            holder.binding.tvContent.setTypeface(null, if (page.highlighted) Typeface.BOLD else Typeface.NORMAL)
        }

        override fun getItemCount(): Int = pages.size
    }
}
