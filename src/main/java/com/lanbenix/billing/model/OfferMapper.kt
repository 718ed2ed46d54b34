package com.lanbenix.billing.model

import com.android.billingclient.api.ProductDetails

private const val TAG = "PlanOfferResolver"

/**
 * Maps a Play Billing offer into [PlanOfferData]. Phases are numbered by their position in Play's
 * list so downstream code refers to "the renewal" and "the intro" unambiguously.
 */
fun mapOffer(offer: ProductDetails.SubscriptionOfferDetails): PlanOfferData = offer.toOfferData()

/**
 * Each index is the phase's position in Play's list. buildPlanOffer looks phases up by these
 * indexes, so the list must not be filtered or reordered before mapIndexed.
 */
private fun ProductDetails.SubscriptionOfferDetails.toOfferData(): PlanOfferData =
    PlanOfferData(
        offerToken = offerToken,
        offerId = offerId,
        basePlanId = basePlanId,
        offerTags = offerTags,
        pricingPhases =
            pricingPhases.pricingPhaseList.mapIndexed { index, phase ->
                PricingPhase(
                    index = index,
                    priceMicros = phase.priceAmountMicros,
                    recurrenceMode = phase.recurrenceMode,
                    billingCycleCount = phase.billingCycleCount,
                    billingPeriod = phase.billingPeriod,
                )
            },
    )
