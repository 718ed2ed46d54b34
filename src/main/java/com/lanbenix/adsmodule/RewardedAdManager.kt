/*
 * Shows rewarded ads polled from the SDK rewarded preloader, through one process-wide instance
 * from getInstance. configure or preload stores the unit id and asks AdPreloadManager to load it.
 * isPreloading records that a load was requested, and resetPreloading clears it when
 * AdPreloadManager reports the rewarded preload state. showAd polls one ad, attaches a
 * RewardedAdEventListener and delivers the reward and the dismissal to the RewardCallback on the
 * main thread. Dismissal also records the last ad shown time.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdPreloader

/**
 * Lazy-init singleton that preloads and shows rewarded ads.
 */
class RewardedAdManager {

    private var adUnitId: String = ""
    private var isPreloading = false
    private var callback: RewardCallback? = null

    fun isAdAvailable(): Boolean {
        // The preloader is queried only after ads are enabled, the id is set and AdPreloadManager
        // is initialized.
        if (AdsConstant.isAdsDisabled) {
            return false
        }
        if (adUnitId.isEmpty()) {
            return false
        }
        if (!AdPreloadManager.isInitialized()) {
            return false
        }
        return RewardedAdPreloader.isAdAvailable(adUnitId)
    }

    fun configure(context: Context, shouldPreload: Boolean) {
        adUnitId = AdsConstant.getRewardedId(context)
        if (shouldPreload) {
            preload(context)
        }
    }

    val isPreloadingActive: Boolean
        get() = isPreloading

    fun preload(context: Context) {
        // Keeps an id already set by configure and fills it in only when empty.
        if (adUnitId.isEmpty()) {
            adUnitId = AdsConstant.getRewardedId(context)
        }
        isPreloading = true
        val id = AdPreloadManager.loadRewarded(context)
        // A null id means canLoad rejected the unit, so no preload is pending.
        if (id == null) isPreloading = false
    }

    fun resetPreloading(enabled: Boolean) {
        isPreloading = false
    }

    @Throws(InterruptedException::class)
    fun showAd(activity: Activity, callback: RewardCallback?) {
        this.callback = callback
        // When no ad is available or the poll returns null, neither RewardCallback method is
        // called.
        if (!isAdAvailable()) return

        val rewardedAd = RewardedAdPreloader.pollAd(adUnitId) ?: return
        rewardedAd.adEventCallback = RewardedAdEventListener(callback)
        // The reward arrives through this lambda and the dismissal through the event listener, so
        // onRewardEarned and onAdDismissed take separate paths.
        rewardedAd.show(activity) { rewardItem: RewardItem ->
            onUserEarnedReward(callback, rewardItem)
        }
    }

    interface RewardCallback {
        fun onRewardEarned()
        fun onAdDismissed()
    }

    /**
     * Holds the callback passed to showAd for the ad it is attached to.
     */
    class RewardedAdEventListener(private val callback: RewardCallback?) : RewardedAdEventCallback {
        override fun onAdClicked() {
            super.onAdClicked()
            MainThreadRunner.runOnMainThread { }
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            // notifyDismissed runs on the main thread and also updates lastAdShownTime.
            MainThreadRunner.runOnMainThread { notifyDismissed(callback) }
        }

        override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
            super.onAdFailedToShowFullScreenContent(fullScreenContentError)
            Log.e(TAG, "RewardedAd failed to show fullscreen content.$fullScreenContentError")
        }

        override fun onAdImpression() {
            super.onAdImpression()
        }

        override fun onAdMetadataChanged() {
            super.onAdMetadataChanged()
        }

        override fun onAdPaid(value: AdValue) {
            super.onAdPaid(value)
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
        }
    }

    companion object {
        private val TAG: String = RewardedAdManager::class.java.getSimpleName()
        private var instance: RewardedAdManager? = null

        @JvmStatic
        fun getInstance(): RewardedAdManager {
            if (instance == null) {
                instance = RewardedAdManager()
            }
            return instance!!
        }

        private fun onUserEarnedReward(callback: RewardCallback?, rewardItem: RewardItem) {
            MainThreadRunner.runOnMainThread { invokeRewardCallback(callback) }
        }

        private fun invokeRewardCallback(callback: RewardCallback?) {
            if (callback != null) {
                callback.onRewardEarned()
            }
        }

        private fun notifyDismissed(callback: RewardCallback?) {
            if (callback != null) {
                callback.onAdDismissed()
            }
            // Written even when the callback is null, so the AppOpenAdManager interval check also
            // counts rewarded ads.
            AdsSettings.getInstance().lastAdShownTime = System.currentTimeMillis()
        }
    }
}
