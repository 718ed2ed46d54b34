package com.lanbenix.billing.model

import com.lanbenix.billing.ext.BillingPeriodParser

/** Length of [phase]'s billing period, or -1 when there is no phase. */
internal fun phaseDuration(phase: PricingPhase?): Int =
    phase?.let { BillingPeriodParser.toDays(it.billingPeriod) } ?: -1

/**
 * Classifies an offer's pricing phases into renewal, free-trial and intro phases. Returns null when
 * the offer has no phases or no infinitely recurring (renewal) phase.
 */
internal fun classify(offer: PlanOfferData): ClassifiedOffer? {
    val phases = offer.pricingPhases
    if (phases.isEmpty()) return null
    // Renewal = the LAST infinitely recurring phase (recurrence mode 1).
    val renewal =
        phases.lastOrNull { it.recurrenceMode == 1 } ?: return null
    // Free = the first phase, other than the renewal, priced at zero.
    val free =
        phases.firstOrNull {
            // The renewal is excluded, so a zero-priced renewal phase is never also taken as the
            // free trial.
            it.index != renewal.index && it.priceMicros == 0L
        }
    // Intro = the first paid, not infinitely recurring phase (neither renewal nor free) priced below
    // the renewal.
    val intro =
        phases.firstOrNull {
            // The price must be strictly below the renewal's, so a paid phase at or above the
            // renewal price is not an intro. The free phase is excluded by index.
            it.index != renewal.index && it.index != free?.index && it.priceMicros > 0 &&
                it.recurrenceMode != 1 && it.priceMicros < renewal.priceMicros
        }
    return ClassifiedOffer(
        offer = offer,
        freeTrialPhaseIndex = free?.index,
        introPhaseIndex = intro?.index,
        renewalPhaseIndex = renewal.index,
    )
}

/** Sort rank: 0 for an offer with a free trial, 1 for one with an intro price, 2 otherwise. */
private fun rankOf(a: ClassifiedOffer): Int =
    when {
        // A free trial is checked first, so an offer with both a free phase and an intro phase
        // ranks 0.
        a.hasFreeTrial -> 0
        a.hasIntroPrice -> 1
        else -> 2
    }

/**
 * Tries each non-blank id in order and returns the first id whose [resolve] yields a non-null
 * result, paired with that result, or null when none does.
 */
internal fun <T : Any> firstResolved(ids: List<String>, resolve: (String) -> T?): Pair<String, T>? {
    for (id in ids) {
        if (id.isBlank()) continue
        // Blank ids are never passed to resolve. A null result moves on to the next id, so the
        // list order sets the fallback priority.
        val result = resolve(id) ?: continue
        return id to result
    }
    return null
}

/**
 * Picks the direct (no intro) offer: free-trial-carrying offers rank first, then offers with an intro
 * price, then plain direct offers; ties are broken by the lowest offerToken. Returns null if there
 * are no direct offers.
 */
internal fun resolveDirectOffer(offers: List<ClassifiedOffer>): ClassifiedOffer? =
    offers.filter { !it.isIntroOffer }
        .minWithOrNull(compareBy<ClassifiedOffer>({ rankOf(it) }, { it.offer.offerToken }))

/**
 * Picks the intro arm among intro offers: the offer whose intro phase has the longest billing
 * period. Returns null if there are no intro offers.
 */
internal fun resolveIntroOffer(offers: List<ClassifiedOffer>): ClassifiedOffer? =
    offers.filter { it.isIntroOffer }
        .maxByOrNull { phaseDuration(it.introPhase) }
