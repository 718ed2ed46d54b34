/*
 * Holds at most one preloaded native ad, plus the ad it replaced until destroyPendingAd, and
 * notifies listeners when the ad changes. refresh decides whether to start a load. startLoad then
 * requests native preloading from AdPreloadManager and at once tries preloadNext to poll a
 * finished ad. onLoadFinished ends a load, and takeAd hands the ad to the caller, falling back to
 * a direct poll. loadInProgress and loadStartTime live in the companion, so every instance shares
 * them.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.util.Log

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoadResult
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader

import java.util.concurrent.CopyOnWriteArrayList

class NativeAdPreloadManager {

    private var currentAd: NativeAd? = null
    /**
     * Kept after being replaced, until destroyPendingAd runs, which preloadNext calls only after
     * listeners were notified.
     */
    private var previousAd: NativeAd? = null
    private val listeners = CopyOnWriteArrayList<OnPreloadListener>()
    /**
     * Set true by refresh just before startLoad, which sets it false again.
     */
    private var idle = true
    private var adUnitId = ""

    interface OnPreloadListener {
        fun onAdChanged()
    }

    /**
     * The ad unit id is cached after the first non-empty lookup. When loading is impossible, flags
     * are cleared before notifying, so waiting listeners get a callback and then find no ad.
     */
    fun startLoad(context: Context) {
        if (adUnitId.isEmpty()) {
            adUnitId = AdsConstant.getAdUnitId(context, AdsConstant.NativeId.NATIVE_ADMOB)
        }
        if (!AdsUtils.canLoadAds(context) || adUnitId.isEmpty()) {
            loadInProgress = false
            idle = false
            notifyListeners()
            return
        }

        loadInProgress = true
        idle = false
        loadStartTime = System.currentTimeMillis()
        AdPreloadManager.loadNative(context)
        preloadNext()
    }

    fun removeListener(listener: OnPreloadListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: OnPreloadListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Ignores currentAd, looks up the id on each call, and returns null for any result that is not
     * a success.
     */
    fun pollAd(context: Context): NativeAd? {
        if (!AdsUtils.canLoadAds(context) || !AdPreloadManager.isInitialized()) {
            return null
        }
        val id = AdsConstant.getAdUnitId(context, AdsConstant.NativeId.NATIVE_ADMOB)
        if (id.isEmpty()) {
            return null
        }
        AdPreloadManager.loadNative(context)
        val result = NativeAdPreloader.pollAd(id)
        return (result as? NativeAdLoadResult.NativeAdSuccess)?.getAd()
    }

    /**
     * With a 30000 ms timeout, a load started 10000 ms ago makes this return, while one started
     * 40000 ms ago is restarted. Without reload an existing ad is kept.
     */
    fun refresh(context: Context, reload: Boolean) {
        if (loadInProgress) {
            if (System.currentTimeMillis() - loadStartTime < AdsUtils.getLoadTimeout()) {
                return
            }
            Log.w(TAG, "load timed out, retrying")
            loadInProgress = false
        }
        if (!reload && currentAd != null) {
            return
        }
        idle = true
        // A forced refresh destroys the held ad before loading.
        currentAd?.destroy()
        currentAd = null
        startLoad(context)
    }

    /**
     * Returns true only when a new ad was polled and stored; listeners are told before the
     * replaced ad is destroyed.
     */
    fun preloadNext(): Boolean {
        if (!AdPreloadManager.isInitialized() || adUnitId.isEmpty()) {
            return false
        }
        val result = NativeAdPreloader.pollAd(adUnitId)
        if (result == null) {
            return false
        }
        return when (result) {
            is NativeAdLoadResult.NativeAdSuccess -> {
                val newAd = result.getAd()
                if (newAd != null) {
                    previousAd = currentAd
                    currentAd = newAd
                    loadInProgress = false
                    Log.d(TAG, "preloadNext: ${Thread.currentThread()}")
                    notifyListeners()
                    destroyPendingAd()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Silent while a load is in progress, so callers clear loadInProgress first. The copy-on-write
     * list lets a listener remove itself during this loop.
     */
    private fun notifyListeners() {
        if (loadInProgress) {
            return
        }
        for (listener in listeners) {
            listener.onAdChanged()
        }
        Log.d(TAG, "notifyListeners: ${listeners.size}")
    }

    /**
     * Ignored unless a load is in progress. On failure listeners are notified; on success a poll
     * is tried only if no ad is held yet.
     */
    fun onLoadFinished(success: Boolean) {
        if (!loadInProgress) {
            return
        }
        if (!success) {
            loadInProgress = false
            notifyListeners()
            return
        }
        if (currentAd == null) {
            preloadNext()
        } else {
            loadInProgress = false
        }
    }

    /**
     * Transfers ownership: after taking the held ad, hasAd is false until another load stores one.
     */
    fun takeAd(context: Context): NativeAd? {
        return takeCurrentAd() ?: pollAd(context)
    }

    fun destroyPendingAd() {
        previousAd?.destroy()
        previousAd = null
    }

    fun peekAd() = currentAd

    fun getCurrentAd() = currentAd

    fun setCurrentAd(ad: NativeAd?) {
        currentAd = ad
    }

    fun hasAd() = currentAd != null

    fun isIdle() = idle || loadInProgress

    private fun takeCurrentAd(): NativeAd? {
        val ad = currentAd
        currentAd = null
        return ad
    }

    companion object {
        private val TAG: String = NativeAdPreloadManager::class.java.simpleName
        private var instance: NativeAdPreloadManager? = null
        private var loadInProgress = false
        private var loadStartTime = 0L

        /**
         * Creates the instance on first call and returns that same instance afterwards.
         */
        @JvmStatic
        fun getOrCreate(): NativeAdPreloadManager {
            if (instance == null) {
                instance = NativeAdPreloadManager()
            }
            return instance!!
        }
    }
}
