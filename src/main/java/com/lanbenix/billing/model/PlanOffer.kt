package com.lanbenix.billing.model

import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.ext.BillingPeriod
import com.lanbenix.billing.ext.BillingPeriodParser

/**
 * A subscription offer of one product, resolved by [PlanOfferResolver] from Play's pricing phases.
 * Phases are picked by **index** so consecutive same-mode phases can never be conflated.
 *
 * @property freeTrialPhase The free phase; null when the offer has none.
 * @property introPricePhase The paid intro phase; null when the offer has none.
 * @property renewalPhase The full-price, infinitely recurring renewal phase.
 */
class PlanOffer(
    val productDetails: ProductDetails,
    val offerToken: String,
    val basePlanId: String,
    val offerId: String?,
    val offerTags: List<String>,
    val freeTrialPhase: ProductDetails.PricingPhase?,
    val introPricePhase: ProductDetails.PricingPhase?,
    val renewalPhase: ProductDetails.PricingPhase,
) {

    // MARK: - Product-level

    val productId: String get() = productDetails.productId

    /**
     * renewalPhase is non-null, so the renewal getters never return null, unlike the intro ones.
     */
    val renewalFormattedPrice: String get() = renewalPhase.formattedPrice
    val renewalCurrencyCode: String get() = renewalPhase.priceCurrencyCode
    val renewalPeriod: BillingPeriod get() = BillingPeriodParser.parse(renewalPhase.billingPeriod)

    // MARK: - Free trial

    val hasFreeTrial: Boolean get() = freeTrialPhase != null
    /**
     * This is parsed even when there is no free phase, and the parser then receives null. Check
     * hasFreeTrial before relying on the value.
     */
    val freeTrialPeriod: BillingPeriod get() = BillingPeriodParser.parse(freeTrialPhase?.billingPeriod)

    // MARK: - Intro price

    val hasIntroPrice: Boolean get() = introPricePhase != null
    val introFormattedPrice: String? get() = introPricePhase?.formattedPrice
    val introPricePeriod: BillingPeriod get() = BillingPeriodParser.parse(introPricePhase?.billingPeriod)

    /** How many times the intro phase bills at the intro rate; 0 when there's no intro phase. */
    val introPriceCycles: Int get() = introPricePhase?.billingCycleCount ?: 0

    /**
     * A null offerId and an empty offerId both count as having no offer id.
     */
    val hasNoOfferId: Boolean get() = offerId.isNullOrEmpty()

    // MARK: - Identity

    override fun equals(other: Any?): Boolean =
        other is PlanOffer && other.productId == productId && other.offerToken == offerToken

    /**
     * Equality uses only productId and offerToken, and phases and tags are ignored. The hash
     * combines the same two fields, so equal offers hash equally.
     */
    override fun hashCode(): Int = productId.hashCode() * 31 + offerToken.hashCode()

    override fun toString(): String =
        "PlanOffer(productId=$productId, offerId=$offerId, hasFreeTrial=$hasFreeTrial, hasIntroPrice=$hasIntroPrice)"
}
