package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.telephony.TelephonyManager
import java.util.Locale

/** Whether ads may load or show, and the module's start-up. */
object AdsUtils {
    private const val PREFS = "ads_module"
    private const val KEY_ADS_REMOVED = "ads_removed"

    fun getWaitTimeout(): Long = 5_000L

    fun getRefreshInterval(): Long = 60_000L

    fun getLoadTimeout(): Long = 30_000L

    fun isAdsRemoved(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ADS_REMOVED, false)

    /** Stores a bought "remove ads"; it holds for every later start. */
    fun setAdsRemoved(context: Context, removed: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_ADS_REMOVED, removed).apply()
        AdsConstant.adsRemoved = removed
    }

    fun canLoadAds(context: Context): Boolean {
        if (isAdsRemoved(context)) AdsConstant.adsRemoved = true
        return !AdsConstant.isAdsDisabled
    }

    fun canShowAds(context: Context): Boolean =
        canLoadAds(context) && GoogleMobileAdsConsentManager.getInstance(context).canRequestAds()

    fun shouldSkipAds(activity: Activity): Boolean =
        !canShowAds(activity) || activity.isFinishing || activity.isDestroyed

    /**
     * Applies the central config, starts the preloads, and then tells [onReady] the country code
     * and how long the start-up took (ms). The config wait runs off the main thread.
     */
    fun initialize(
        context: Context,
        withNative: Boolean,
        withSmallNative: Boolean,
        withSplash: Boolean,
        onReady: (countryCode: String, value: Number) -> Unit,
    ) {
        val appContext = context.applicationContext
        val start = SystemClock.elapsedRealtime()
        Thread {
            CentralConfigManager.initialize(appContext)
            MainThreadRunner.runOnMainThread {
                AdPreloadManager.initialize()
                AdPreloadManager.preloadAll(appContext, withNative, withSmallNative, withSplash)
                AppOpenAdManager.getInstance().loadAd(appContext)
                onReady(resolveCountryCode(appContext), SystemClock.elapsedRealtime() - start)
            }
        }.start()
    }

    private fun resolveCountryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val code = telephony?.networkCountryIso?.takeIf { it.isNotBlank() }
            ?: telephony?.simCountryIso?.takeIf { it.isNotBlank() }
            ?: Locale.getDefault().country
        return code.uppercase(Locale.ROOT)
    }
}
