package com.lanbenix.adsmodule

/** Process-wide state the full-screen ad managers share. */
class AdsSettings private constructor() {

    /** Set from the preload results: an interstitial unit has an ad ready. */
    @Volatile
    var isInterstitialEnabled = false

    @Volatile
    var isSplashInterstitialEnabled = false

    /** True while any interstitial, app-open or rewarded ad covers the screen. */
    @Volatile
    var isFullScreenAdShowing = false

    /** When the last full-screen ad was closed (System.currentTimeMillis). */
    @Volatile
    var lastAdShownTime = 0L

    /** The least time between two full-screen ads. */
    var adIntervalMillis = 30_000L

    fun interface AdClosedListener {
        fun onAdClosed()
    }

    companion object {
        private val instance = AdsSettings()

        @JvmStatic
        fun getInstance(): AdsSettings = instance
    }
}
