package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context

/**
 * The splash screen's ad gate: [load] waits for the interstitial preload, reports it finished
 * (filled or not) through [Callback.onAdLoaded], shows the ad if one came, and ends with
 * [Callback.onAdClosed].
 */
class AdsManager private constructor() {

    interface Callback {
        fun onAdLoaded()
        fun onAdClosed()
    }

    @Volatile
    private var ready = false

    fun isAdLoaded(): Boolean = AdManager.getInstance().isInterstitialLoaded()

    /** True once the load attempt has finished. */
    fun isAdReady(): Boolean = ready

    fun load(activity: Activity, adUnitId: String, callback: Callback) {
        ready = false
        AdManager.getInstance().loadInterstitial(activity)
        val id = AdsConstant.getInterstitialId(activity, AdsConstant.InterstitialId.FULL_ADMOB)
        if (id.isEmpty() || !AdsUtils.canShowAds(activity)) {
            finish(activity, callback)
            return
        }
        AdPreloadManager.subscribe(id, TYPE) {
            MainThreadRunner.runOnMainThread {
                AdPreloadManager.unsubscribe(id, TYPE) { }
                finish(activity, callback)
            }
        }
    }

    private fun finish(activity: Activity, callback: Callback) {
        ready = true
        callback.onAdLoaded()
        AdManager.getInstance().showInterstitial(activity, { callback.onAdClosed() }, true)
    }

    companion object {
        private const val TYPE = "splash-gate"

        @Volatile
        private var instance: AdsManager? = null

        @JvmStatic
        fun getInstance(context: Context): AdsManager =
            instance ?: synchronized(this) {
                instance ?: AdsManager().also { instance = it }
            }
    }
}
