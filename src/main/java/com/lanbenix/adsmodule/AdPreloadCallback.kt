/*
 * Forwards one preloader's results to AdPreloadManager, keyed by the ad unit id it was built with:
 * a preloaded ad reports true, and a failure or an exhausted buffer reports false.
 */
package com.lanbenix.adsmodule

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

/** Passes a preloader's results for one ad unit on to AdPreloadManager's subscribers. */
class AdPreloadCallback(private val type: String, private val adUnitId: String) : PreloadCallback {

    override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo) {
        AdPreloadManager.notifySubscribers(adUnitId, true)
    }

    override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {
        // Only failures are logged, and type serves just as the label in the log line.
        Log.d("AdPreloadCallback", "$type preload failed: $adError")
        AdPreloadManager.notifySubscribers(adUnitId, false)
    }

    override fun onAdsExhausted(preloadId: String) {
        AdPreloadManager.notifySubscribers(adUnitId, false)
    }
}
