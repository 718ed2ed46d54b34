/*
 * Robolectric tests of the paywall and premium state, backed by a BillingClient test store. setUp
 * runs Rx io work on the calling thread, adds external storage, and clears the purchase cache and
 * premium flags. tearDown restores Rx and empties the test store, so each test starts unpaid. One
 * test seeds a weekly subscription and checks the paywall's price label. It then expects a buy
 * attempt to end in an error toast with nothing unlocked. The other test seeds an owned purchase
 * and expects home to hide the Pro card and the gift content.
 */
package com.elrelin.fileshare.ui.purchase

import android.app.Application
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.RadioButton
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.elrelin.fileshare.R
import com.elrelin.fileshare.ui.main.MainActivity
import com.lanbenix.adsmodule.AdsConstant
import com.lanbenix.billing.PurchaseCache
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseTest {
    @get:Rule
    val storage = TemporaryFolder()

    @Before
    fun setUp() {
        // The trampoline makes every io-scheduled Rx chain run inline, so results land during
        // settle instead of on a background thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        ShadowEnvironment.addExternalDir(storage.root.path)
        // PurchaseCache and AdsConstant are process-wide singletons; resetting them stops a
        // purchase from an earlier test leaking into this one.
        PurchaseCache.getInstance().setPurchases(emptyList())
        AdsConstant.isPremium = false
        AdsConstant.isPurchased = false
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        BillingClient.clearTestStore()
    }

    /** Lets the billing client connect (it waits 1 s) and the queries finish. */
    private fun settle() = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * settle runs after setup so the home screen's billing connection and queries have finished
     * before the test reads its views.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    @Test
    fun proCardOpensThePaywallWhereBuyingLeavesTheAppUnpaid() {
        // One subscription offer with one recurring pricing phase: 4,990,000 micros is 4.99,
        // billed every P1W (one week); ${'$'} puts a literal dollar sign inside the raw string.
        BillingClient.addTestProductDetails(
            """{"productId":"weekly_notrial_1_2026","type":"subs","subscriptionOfferDetails":[{"basePlanId":"w",
            "offerIdToken":"w1","pricingPhases":[{"priceAmountMicros":4990000,"formattedPrice":"${'$'}4.99",
            "billingPeriod":"P1W","recurrenceMode":1}]}]}"""
        )
        val home = home()
        home.binding.lyPro.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, intent.component!!.className)

        val paywall = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        settle()
        // The label joins the formatted price with the billing period: "$4.99" and P1W give "$4.99
        // per week".
        assertEquals("\$4.99 per week", paywall.findViewById<RadioButton>(R.id.bl_dw_plan_direct)!!.text.toString())
        paywall.findViewById<View>(R.id.bl_dw_continue)!!.performClick()
        settle()
        assertEquals(paywall.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast())
        // A single assertFalse over an OR fails if any one is true, so the paywall stays open and
        // neither screen nor flag grants premium.
        assertFalse(paywall.isFinishing || paywall.isPurchased() || home.hasPremiumAccess() || AdsConstant.isPremium)
        assertEquals(View.VISIBLE, home.binding.lyPro.visibility)
        // contentGift keeps its one child while unpaid; the purchase test expects zero children.
        assertEquals(1, home.binding.contentGift.childCount)
    }

    @Test
    fun aPurchaseFromTheStoreHidesProAndAds() {
        // An owned, acknowledged purchase of the same weekly product the paywall sells.
        val owned = """{"productIds":["weekly_notrial_1_2026"],"purchaseToken":"t1","acknowledged":true}"""
        BillingClient.addTestPurchase(BillingClient.ProductType.SUBS, Purchase(owned, ""))
        val home = home()
        assertTrue(home.hasPremiumAccess() && AdsConstant.isAdsDisabled)
        assertEquals(0, home.binding.contentGift.childCount)
        // A second home() builds a fresh activity, so the Pro card is read from a screen created
        // with the purchase already known.
        assertEquals(View.GONE, home().binding.lyPro.visibility)
    }
}
