/*
 * Shows app-open ads taken from the SDK preloader that AdPreloadManager starts, through one
 * process-wide instance from getInstance. loadAd must run first: it stores the unit id that
 * isAdAvailable and showAd look up, and it requests the preload. showAd runs a chain of checks,
 * then polls one ad, attaches event callbacks and shows it. isShowing stays true until the ad is
 * dismissed or fails to show.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError

class AppOpenAdManager private constructor() {

    private var adUnitId: String = ""
    var isShowing = false
        private set

    fun loadAd(context: Context) {
        adUnitId = AdsConstant.getOpenId(context, AdsConstant.OpenId.OPEN_ADMOB)
        AdPreloadManager.loadAppOpen(context)
    }

    val isAdAvailable: Boolean
        get() {
            // False until AdPreloadManager is initialized, because preloads are only queued before
            // then.
            if (!AdPreloadManager.isInitialized()) return false
            return adUnitId.isNotEmpty() && AppOpenAdPreloader.isAdAvailable(adUnitId)
        }

    fun showAd(activity: Activity, listener: AdsSettings.AdClosedListener?) {
        // These two guards return without calling the listener; every later early return calls
        // onAdClosed.
        if (isShowing) return
        if (AdsSettings.getInstance().isFullScreenAdShowing) return
        if (AdsUtils.shouldSkipAds(activity)) {
            listener?.onAdClosed()
            return
        }
        if (!isAdAvailable) {
            listener?.onAdClosed()
            // Asks for another preload after reporting the ad as closed.
            AdPreloadManager.loadAppOpen(activity)
            return
        }
        // Example: with a 30000 ms interval and the last ad shown 10000 ms ago, 10000 < 30000, so
        // the ad is skipped.
        if (System.currentTimeMillis() - AdsSettings.getInstance().lastAdShownTime <
            AdsSettings.getInstance().adIntervalMillis
        ) {
            listener?.onAdClosed()
            return
        }
        if (AdsConstant.isAdsDisabled) {
            listener?.onAdClosed()
            return
        }
        // pollAd can still return null if the buffer emptied after the availability check.
        val ad = AppOpenAdPreloader.pollAd(adUnitId)
        if (ad == null) {
            listener?.onAdClosed()
            return
        }
        ad.adEventCallback = object : AppOpenAdEventCallback {
            override fun onAdClicked() { super.onAdClicked() }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                MainThreadRunner.runOnMainThread {
                    isShowing = false
                    listener?.onAdClosed()
                    // Only a dismissed ad resets the interval timer; a failed show does not.
                    AdsSettings.getInstance().lastAdShownTime = System.currentTimeMillis()
                }
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                MainThreadRunner.runOnMainThread {
                    isShowing = false
                    listener?.onAdClosed()
                }
            }

            override fun onAdImpression() { super.onAdImpression() }
            override fun onAdPaid(value: AdValue) { super.onAdPaid(value) }
            override fun onAdShowedFullScreenContent() { super.onAdShowedFullScreenContent() }
        }
        // Set before show, so a second showAd call made during the show returns at the first
        // guard.
        isShowing = true
        ad.show(activity)
    }

    companion object {
        private val TAG: String = AppOpenAdManager::class.java.simpleName
        private var instance: AppOpenAdManager? = null

        @JvmStatic
        fun getInstance(): AppOpenAdManager {
            if (instance == null) {
                instance = AppOpenAdManager()
            }
            return instance!!
        }
    }
}
