/*
 * Shows preloaded interstitials through one shared instance. loadInterstitial records the unit id
 * and asks AdPreloadManager to preload. showInterstitial polls an ad only when no full-screen ad
 * is up, ads are not skipped, the interval has passed or force is set, and the preloader has an
 * ad. AdsSettings holds the shared isFullScreenAdShowing flag and lastAdShownTime, which gate the
 * next show.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader

/**
 * Interstitials. [showInterstitial] always ends in its callback: at once when no ad is ready (or
 * ads are off, or one was shown too recently), otherwise when the ad closes.
 */
class AdManager private constructor() {

    /**
     * Empty until resolved from AdsConstant; an empty id makes isInterstitialLoaded false.
     */
    private var adUnitId = ""

    fun loadInterstitial(activity: Activity) {
        adUnitId = AdsConstant.getInterstitialId(activity, AdsConstant.InterstitialId.FULL_ADMOB)
        AdPreloadManager.loadInterstitial(activity)
    }

    fun isInterstitialLoaded(): Boolean =
        adUnitId.isNotEmpty() && AdPreloadManager.isInitialized() &&
            InterstitialAdPreloader.isAdAvailable(adUnitId)

    fun showInterstitial(activity: Activity, onDone: () -> Unit) =
        showInterstitial(activity, onDone, false)

    /** [force] ignores the least interval between two full-screen ads. */
    fun showInterstitial(activity: Activity, onDone: () -> Unit, force: Boolean) {
        val settings = AdsSettings.getInstance()
        if (settings.isFullScreenAdShowing || AdsUtils.shouldSkipAds(activity)) {
            onDone()
            return
        }
        if (adUnitId.isEmpty()) {
            adUnitId = AdsConstant.getInterstitialId(activity, AdsConstant.InterstitialId.FULL_ADMOB)
        }
        // Example: last ad at 100000 ms, interval 30000 ms, now 120000 ms gives 20000 < 30000, so
        // it is too soon unless forced.
        val tooSoon = System.currentTimeMillis() - settings.lastAdShownTime < settings.adIntervalMillis
        val ad = if ((tooSoon && !force) || !isInterstitialLoaded()) null
            else InterstitialAdPreloader.pollAd(adUnitId)
        if (ad == null) {
            onDone()
            // A preload is requested after every miss, whether the ad was too soon, not loaded, or
            // not returned by the poll.
            AdPreloadManager.loadInterstitial(activity)
            return
        }
        ad.adEventCallback = object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                MainThreadRunner.runOnMainThread {
                    settings.isFullScreenAdShowing = false
                    // Only a dismissed ad restarts the interval clock; a failed show leaves
                    // lastAdShownTime unchanged.
                    settings.lastAdShownTime = System.currentTimeMillis()
                    onDone()
                }
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                MainThreadRunner.runOnMainThread {
                    settings.isFullScreenAdShowing = false
                    onDone()
                }
            }
        }
        // Set before show, so a second call while the ad is up returns at once through onDone.
        settings.isFullScreenAdShowing = true
        ad.show(activity)
    }

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
