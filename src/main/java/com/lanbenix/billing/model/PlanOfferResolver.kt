package com.lanbenix.billing.model

import android.util.Log
import com.android.billingclient.api.ProductDetails

/**
 * Resolves subscription offers of a product:
 *
 * - Direct offers: offers that are not intro offers. Among them: free trial ranks first, then
 *   intro price, then plain. Ties broken by lowest offerToken.
 * - Intro offers: the offer whose intro phase has the longest billing period wins.
 */

object PlanOfferResolver {

    /** The product's offers paired with their classification, optionally filtered by offer id. */
    private fun classifiedOffers(
        productDetails: ProductDetails,
        offerId: String? = null,
    ): List<Pair<ProductDetails.SubscriptionOfferDetails, ClassifiedOffer>> {
        var offers: List<ProductDetails.SubscriptionOfferDetails> =
            productDetails.subscriptionOfferDetails ?: emptyList()
        if (offerId != null) {
            // A null offerId keeps every offer of the product. A non-null one keeps only offers
            // with exactly that id.
            offers = offers.filter { it.offerId == offerId }
        }
        // Offers that classify to null are dropped here, so they can never win. Those are offers
        // with no phases or no infinitely recurring phase.
        return offers.mapNotNull { offer ->
            classify(mapOffer(offer))?.let { offer to it }
        }
    }

    fun resolveDirect(productDetails: ProductDetails?, offerId: String? = null): PlanOffer? {
        if (productDetails == null) {
            return null
        }
        val classified = classifiedOffers(productDetails, offerId)
        val winner = resolveDirectOffer(classified.map { it.second }) ?: return null
        // The winner came from this list, so first{} always finds it. Using === matches that exact
        // instance, not some other entry that might compare equal.
        val rawOffer = classified.first { it.second === winner }.first
        return buildPlanOffer(productDetails, rawOffer, winner)
    }

    /**
     * Resolves the direct offer for the first product id in [productIds] (in order, blank ids
     * skipped) that has a resolvable direct offer. Logs a warning listing the ids tried when the
     * winning id is not the first non-blank one.
     */
    fun resolveDirectAmongProducts(
        productIds: List<String>,
        products: Map<String, ProductDetails>,
        offerId: String? = null,
    ): PlanOffer? {
        // This is null when every id is blank. firstResolved then returns null too, so no warning
        // is logged.
        val assigned = productIds.firstOrNull { it.isNotBlank() }
        // An id missing from products gives resolveDirect(null), which returns null, so the search
        // moves on to the next id.
        val (usedId, result) = firstResolved(productIds) { id ->
            resolveDirect(products[id], offerId)
        } ?: return null
        if (usedId != assigned) {
            Log.w(
                "PlanOfferResolver",
                "Assigned direct-weekly arm did not resolve; fell back to '$usedId'. Candidates tried " +
                    "in order: $productIds",
            )
        }
        return result
    }

    fun resolveIntro(productDetails: ProductDetails?, offerId: String? = null): PlanOffer? {
        if (productDetails == null) {
            return null
        }
        val classified = classifiedOffers(productDetails, offerId)
        val winner = resolveIntroOffer(classified.map { it.second }) ?: return null
        val rawOffer = classified.first { it.second === winner }.first
        return buildPlanOffer(productDetails, rawOffer, winner)
    }

    /**
     * Builds a [PlanOffer] from the matched phase indexes. Each phase is retrieved by index so
     * consecutive same-mode phases can never be conflated. Returns null when the renewal phase
     * index is out of range.
     */
    private fun buildPlanOffer(
        productDetails: ProductDetails,
        offer: ProductDetails.SubscriptionOfferDetails,
        classified: ClassifiedOffer,
    ): PlanOffer? {
        val phases = offer.pricingPhases.pricingPhaseList
        // The indexes came from mapOffer over this same pricingPhaseList, so they are positional.
        // getOrNull turns a mismatch into null instead of an exception.
        val renewal = phases.getOrNull(classified.renewalPhaseIndex) ?: return null
        val free = classified.freeTrialPhaseIndex?.let { phases.getOrNull(it) }
        val intro = classified.introPhaseIndex?.let { phases.getOrNull(it) }
        return PlanOffer(
            productDetails = productDetails,
            offerToken = offer.offerToken,
            basePlanId = offer.basePlanId,
            offerId = offer.offerId,
            offerTags = offer.offerTags,
            freeTrialPhase = free,
            introPricePhase = intro,
            renewalPhase = renewal,
        )
    }

}
