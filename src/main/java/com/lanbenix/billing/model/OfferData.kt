package com.lanbenix.billing.model

/** One pricing phase of an offer; [index] is its position in Play's phase list. */
data class PricingPhase(
    val index: Int,
    val priceMicros: Long,
    /** Play's recurrence mode: 1 infinite (renewal), 2 a fixed number of cycles, 3 none. */
    val recurrenceMode: Int,
    val billingCycleCount: Int,
    /** ISO-8601 period such as "P1W". */
    val billingPeriod: String,
)

/** A subscription offer as read from Play, with its phases in Play's order. */
data class PlanOfferData(
    val offerToken: String,
    val offerId: String?,
    val basePlanId: String,
    val offerTags: List<String>,
    val pricingPhases: List<PricingPhase>,
)

/** An offer with its phases sorted out by [classify]: the indexes of its trial, intro and renewal. */
data class ClassifiedOffer(
    val offer: PlanOfferData,
    val freeTrialPhaseIndex: Int?,
    val introPhaseIndex: Int?,
    val renewalPhaseIndex: Int,
) {
    val hasFreeTrial: Boolean get() = freeTrialPhaseIndex != null
    val hasIntroPrice: Boolean get() = introPhaseIndex != null

    /** An intro offer starts with a discounted paid phase; an offer that starts free is a direct one. */
    val isIntroOffer: Boolean get() = hasIntroPrice && !hasFreeTrial

    val introPhase: PricingPhase? get() = introPhaseIndex?.let { i -> offer.pricingPhases.firstOrNull { it.index == i } }
}
