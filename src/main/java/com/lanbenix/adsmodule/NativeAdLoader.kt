package com.lanbenix.adsmodule

import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoadResult
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The small-native ad source: one held ad, filled from the SMALL_NATIVE_ADMOB preloader. Listeners
 * hear each finished load, filled or not.
 */
class NativeAdLoader private constructor() {

    fun interface AdChangeListener {
        fun onAdChanged()
    }

    private val listeners = CopyOnWriteArrayList<AdChangeListener>()
    private var currentAd: NativeAd? = null
    private var adUnitId: String? = null
    private var loading = false
    private var loadStartTime = 0L

    fun addListener(listener: AdChangeListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: AdChangeListener) {
        listeners.remove(listener)
    }

    fun hasAd() = currentAd != null

    fun isLoading() = loading

    /** Starts a load unless one is running or (without [force]) an ad is held. */
    fun refresh(context: Context, force: Boolean) {
        if (loading && System.currentTimeMillis() - loadStartTime < AdsUtils.getLoadTimeout()) return
        if (!force && currentAd != null) return
        if (force) {
            currentAd?.destroy()
            currentAd = null
        }
        adUnitId = AdPreloadManager.loadSmallNative(context)
        loading = adUnitId != null
        loadStartTime = System.currentTimeMillis()
        if (!loading) notifyListeners()
    }

    /** Called with each preload result of the small-native unit. */
    fun setPreloadEnabled(enabled: Boolean) {
        loading = false
        if (enabled && currentAd == null) currentAd = poll()
        notifyListeners()
    }

    /** Hands the held ad (or a freshly preloaded one) to the caller, who then owns it. */
    fun takeAd(context: Context): NativeAd? {
        val ad = currentAd
        currentAd = null
        if (ad != null) return ad
        if (adUnitId == null) {
            adUnitId = AdsConstant.getNativeId(context, AdsConstant.NativeId.SMALL_NATIVE_ADMOB)
                .takeIf { it.isNotEmpty() }
        }
        return poll()
    }

    private fun poll(): NativeAd? {
        val id = adUnitId ?: return null
        if (!AdPreloadManager.isInitialized()) return null
        return (NativeAdPreloader.pollAd(id) as? NativeAdLoadResult.NativeAdSuccess)?.getAd()
    }

    private fun notifyListeners() {
        for (listener in listeners) listener.onAdChanged()
    }

    companion object {
        private val instance = NativeAdLoader()

        @JvmStatic
        fun getInstance(): NativeAdLoader = instance
    }
}
