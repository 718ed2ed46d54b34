/*
 * Checks that when no ad fills, the ad slots stay hidden and nothing blocks the screens.
 * WebShareActivity first gathers consent, starts the preloads and asks for an interstitial. Its
 * banner must then be GONE and back must still finish it. RequiredLocationActivity's small native
 * ad slot must also be GONE.
 */
package com.lanbenix.adsmodule

import android.os.Looper
import android.view.View
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.webshare.WebShareActivity
import com.elrelin.fileshare.ui.webshare.hotspot.RequiredLocationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 22: with the ad SDK stand-in nothing fills, so the slots stay hidden and nothing blocks. */
@RunWith(RobolectricTestRunner::class)
class AdSlotsTest {
    /**
     * Advances the main looper six seconds, running every task due within that span, so posted and
     * delayed work from the ad loads has run before visibility is checked.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

    @Test
    fun slotsStayHiddenAndBackStillFinishesWhenNoAdFills() {
        val web = Robolectric.buildActivity(WebShareActivity::class.java).setup().get()
        // As the splash does on an unpaid install: consent, then the preloads start.
        GoogleMobileAdsConsentManager.getInstance(web).gatherConsent(web, "", object : GoogleMobileAdsConsentManager.ConsentListener {
            override fun onConsentCompleted() {}
            // Only once ads may be requested does the listener start the preloads.
            override fun onCanRequestAds() = AdPreloadManager.initialize()
        })
        AdManager.getInstance().loadInterstitial(web)
        idle()
        assertEquals(View.GONE, web.findViewById<View>(R.id.banner)!!.visibility)
        // Even after an interstitial was requested, back must finish the activity, so an ad that
        // never loaded does not hold the screen.
        web.onBackPressedDispatcher.onBackPressed()
        assertTrue(web.isFinishing)

        val location = Robolectric.buildActivity(RequiredLocationActivity::class.java).setup().get()
        idle()
        assertEquals(View.GONE, location.findViewById<View>(R.id.small_native_ad)!!.visibility)
    }
}
