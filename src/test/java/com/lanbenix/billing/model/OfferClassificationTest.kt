/*
 * Checks that ISO-8601 billing periods are counted in days, and how classify sorts offers by their
 * pricing phases. It also checks which offer resolveDirectOffer and resolveIntroOffer pick from a
 * list.
 */
package com.lanbenix.billing.model

import com.lanbenix.billing.ext.BillingPeriodParser
import com.lanbenix.billing.ext.parseBillingPeriod
import com.lanbenix.billing.ext.parseDays
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class OfferClassificationTest {
    /**
     * Builds a phase from its index, price in micros, mode and period; the fourth argument is
     * always 1 here.
     */
    private fun phase(index: Int, micros: Long, mode: Int, period: String) = PricingPhase(index, micros, mode, 1, period)

    private fun offer(vararg phases: PricingPhase) = PlanOfferData("token", null, "weekly", emptyList(), phases.toList())

    @Test
    fun periodsCountInDays() {
        // A week counts as 7 days and a year as 365; an empty or null period gives 0.
        assertEquals(7, "P1W".parseDays())
        assertEquals(365, parseBillingPeriod("P1Y"))
        assertEquals(0, BillingPeriodParser.toDays(""))
        assertEquals(0, BillingPeriodParser.toDays(null))
    }

    @Test
    fun offersAreSortedOutByTheirPhases() {
        // An offer with no phases, or with only one paid phase, is not classified and gives null.
        assertNull(classify(offer()))
        assertNull(classify(offer(phase(0, 990_000, 2, "P1W"))))
        // A free 3-day phase before the weekly price makes a trial. A first week at 990000 micros
        // makes an intro offer, and so does a year at that price.
        val trial = classify(offer(phase(0, 0, 2, "P3D"), phase(1, 4_990_000, 1, "P1W")))!!
        val introWeek = classify(offer(phase(0, 990_000, 2, "P1W"), phase(1, 4_990_000, 1, "P1W")))!!
        val introYear = classify(offer(phase(0, 990_000, 2, "P1Y"), phase(1, 4_990_000, 1, "P1W")))!!
        assertTrue(trial.hasFreeTrial && !trial.isIntroOffer && introWeek.isIntroOffer)
        // assertSame checks identity: the direct offer picked is the trial instance, and the intro
        // offer picked is the year-long one rather than the week.
        assertSame(trial, resolveDirectOffer(listOf(introWeek, trial)))
        assertSame(introYear, resolveIntroOffer(listOf(introWeek, introYear)))
    }
}
