/*
 * Starts and tracks background preloading of app-open, interstitial, splash-interstitial,
 * rewarded, native and small-native ads through the SDK preloader classes. Each load entry point
 * resolves a unit id and checks it with canLoad. All of them except app-open then register a typed
 * state callback in the two-level callbacks map. Finally they start the preloader, or queue the
 * start in deferredTasks until initialize runs. activeIds keeps a unit id from being started
 * twice, and unsubscribe clears that mark once the last subscription for the id is gone.
 * notifySubscribers fans a preload state change out to every callback registered for the unit id.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdPreloader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Starts background preloading of each ad type through the SDK preloaders.
 * Preloads requested before [initialize] are queued and run once it has been called.
 */
object AdPreloadManager {

    private const val TAG = "AdPreloadManager"

    /**
     * Upper bound used by setBufferSize; larger requested sizes are logged and capped to it.
     */
    private const val MAX_BUFFER_SIZE = 5
    /**
     * Buffer size used until setBufferSize is called.
     */
    private const val DEFAULT_BUFFER_SIZE = 1

    // 0 = buffer 1 ad, up to 5 = buffer 5 ads
    @Volatile
    private var bufferSize = DEFAULT_BUFFER_SIZE

    /**
     * Written by initialize and read from any thread through deferUntilInitialized and
     * isInitialized; once set to true it is never set back to false.
     */
    @Volatile
    private var initialized = false
    /**
     * Each preload method uses add as its guard: add returns false for an id already started, so a
     * second load for the same id does not start its preloader again.
     */
    private val activeIds: MutableSet<String> = ConcurrentHashMap.newKeySet()        // adUnitIds currently being preloaded
    /**
     * Keyed by type, so loading the same type again replaces its callback instead of adding one;
     * different types that share one unit id are all notified.
     */
    private val callbacks = ConcurrentHashMap<String, ConcurrentHashMap<String, (Boolean) -> Unit>>() // adUnitId → {type → callback}
    // Deferred preloads until initialize() has been completed.
    private val deferredTasks = ConcurrentLinkedQueue<() -> Unit>()

    // ---------------------------------------------------------------------------
    //  Load entry points
    // ---------------------------------------------------------------------------

    /**
     * Starts background loading of app open ads.
     *
     * @return      the ad unit id that was enqueued for preload, or `null` when the
     *              unit id is empty or ads cannot be shown.
     */
    fun loadAppOpen(context: Context): String? {
        // No subscription is registered for app-open, so its preload state reaches no typed
        // callback here.
        val adUnitId = AdsConstant.getOpenId(context, AdsConstant.OpenId.OPEN_ADMOB)
        if (!canLoad(context, adUnitId, "app-open")) return null
        // The id is returned even when the start is only queued, so a non-null result does not
        // mean preloading has begun.
        deferUntilInitialized { preloadAppOpen(adUnitId) }
        return adUnitId
    }

    fun loadNative(context: Context): String? {
        val adUnitId = AdsConstant.getNativeId(context, AdsConstant.NativeId.NATIVE_ADMOB)
        if (!canLoad(context, adUnitId, "native")) return null
        // Subscribing before the start puts the callback in place before the preloader is started.
        subscribe(adUnitId, "native") { notifyNativeState(it) }
        deferUntilInitialized { preloadNative(adUnitId) }
        return adUnitId
    }

    fun loadInterstitial(context: Context): String? {
        val adUnitId = AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB)
        if (!canLoad(context, adUnitId, "interstitial")) return null
        subscribe(adUnitId, "interstitial") { notifyInterstitialState(it) }
        deferUntilInitialized { preloadInterstitial(adUnitId) }
        return adUnitId
    }

    fun loadRewarded(context: Context): String? {
        val adUnitId = AdsConstant.getRewardedId(context)
        if (!canLoad(context, adUnitId, "rewarded")) return null
        subscribe(adUnitId, "rewarded") { notifyRewardedState(it) }
        deferUntilInitialized { preloadRewarded(adUnitId) }
        return adUnitId
    }

    fun loadSmallNative(context: Context): String? {
        val adUnitId = AdsConstant.getNativeId(context, AdsConstant.NativeId.SMALL_NATIVE_ADMOB)
        if (!canLoad(context, adUnitId, "small-native")) return null
        subscribe(adUnitId, "small-native") { notifySmallNativeState(it) }
        deferUntilInitialized { preloadSmallNative(adUnitId) }
        return adUnitId
    }

    /**
     * Splash-screen interstitial, using the FULL_ADMOB_SPLASH unit id.
     */
    fun loadSplashInterstitial(context: Context): String? {
        val adUnitId = AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB_SPLASH)
        if (!canLoad(context, adUnitId, "splash-interstitial")) return null
        subscribe(adUnitId, "splash-interstitial") { notifySplashInterstitialState(it) }
        deferUntilInitialized { preloadSplashInterstitial(adUnitId) }
        return adUnitId
    }

    /**
     * Removes the splash-interstitial subscription and destroys its preloader
     * when no other subscriber remains.
     */
    fun releaseSplashInterstitial(context: Context) {
        val adUnitId = AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB_SPLASH)
        // An empty id was never loaded, so there is nothing to release.
        if (adUnitId.isEmpty()) return
        // The destroy lambda runs only when this was the last subscription for the id.
        unsubscribe(adUnitId, "splash-interstitial") { InterstitialAdPreloader.destroy(it) }
    }


    fun subscribe(adUnitId: String, type: String, callback: (Boolean) -> Unit) {
        // Locked so the get-or-create of the inner map and the insertion cannot interleave with
        // unsubscribe removing the same id.
        synchronized(callbacks) {
            val inner = callbacks[adUnitId] ?: ConcurrentHashMap<String, (Boolean) -> Unit>().let {
                // putIfAbsent returns a map that another thread inserted first, and the freshly
                // created one is then discarded.
                callbacks.putIfAbsent(adUnitId, it) ?: it
            }
            // A second subscribe with the same type replaces the earlier callback.
            inner[type] = callback
        }
    }

    /**
     * Removes a subscription. When it was the last one for `adUnitId`, the id is
     * no longer marked active and `callback` is invoked with the id so the caller
     * can destroy the matching preloader.
     */
    fun unsubscribe(adUnitId: String, type: String, callback: (String) -> Unit) {
        // Set inside the lock but acted on after it, so the destroy callback never runs while
        // callbacks is locked.
        var shouldDestroy = false
        synchronized(callbacks) {
            // Returns without invoking the callback when the id has no subscriptions.
            val inner = callbacks[adUnitId] ?: return
            inner.remove(type)
            if (inner.size == 0) {
                callbacks.remove(adUnitId)
                // Clearing the active mark lets a later load of this id start its preloader again.
                activeIds.remove(adUnitId)
                shouldDestroy = true
            }
        }
        if (shouldDestroy) {
            // A destroy that throws is logged and not rethrown.
            try { callback.invoke(adUnitId) } catch (t: Throwable) {
                Log.w(TAG, "destroy preloader for $adUnitId failed", t)
            }
        }
    }

    /** Returns `false` when the adUnitId is empty OR ads cannot be shown. */
    private fun canLoad(context: Context, adUnitId: String, type: String): Boolean {
        // Every entry point checks this before subscribing, so a rejected load leaves no callback
        // behind.
        if (adUnitId.isEmpty()) return false
        if (!AdsUtils.canShowAds(context)) return false
        return true
    }

    private fun deferUntilInitialized(task: () -> Unit) {
        // Before initialize, tasks queue in call order and later run on the main thread;
        // afterwards they run at once on the caller's thread.
        if (!initialized) {
            deferredTasks.add(task)
            return
        }
        task.invoke()
    }

    internal fun notifySubscribers(adUnitId: String, enabled: Boolean) {
        // Runs without the lock; the inner map is concurrent, so a parallel subscribe or
        // unsubscribe does not break the iteration, and a callback that throws is logged so the
        // rest still run.
        val inner = callbacks[adUnitId] ?: return
        inner.values.forEach {
            try { it.invoke(enabled) } catch (t: Throwable) {
                Log.e(TAG, "subscriber for $adUnitId threw", t)
            }
        }
    }

    /**
     * Builds the PreloadCallback handed to the SDK for this unit id and type.
     */
    private fun createCallback(adUnitId: String, type: String): PreloadCallback {
        return AdPreloadCallback(type, adUnitId)
    }

    fun getBufferSize() = bufferSize
    fun isInitialized() = initialized

    fun initialize() {
        // Repeat calls return at once, so only the first call drains the queue.
        if (initialized) return
        // Set before the drain is posted, so tasks deferred from now on run immediately instead of
        // being queued.
        initialized = true

        // Run the deferred tasks from the queue on the main thread.
        MainThreadRunner.getHandler().post {
            // Polls until the queue is empty; a task that throws is logged and the loop moves on
            // to the next one.
            while (true) {
                val task = deferredTasks.poll() ?: break
                try { task.invoke() } catch (t: Throwable) {
                    Log.e(TAG, "deferred preload task threw", t)
                }
            }
        }
    }

    /** Runs [block] now when initialized, otherwise queues it until [initialize]. */
    fun runOrDefer(block: () -> Unit) {
        deferUntilInitialized(block)
    }

    fun setBufferSize(size: Long) {
        if (size > MAX_BUFFER_SIZE) {
            Log.w(TAG, "preload_buffer_size=$size, capped at $MAX_BUFFER_SIZE")
        }
        // Example: 8 logs a warning and stores 5; 0 or any negative value stores 1; 3 stores 3.
        bufferSize = if (size <= 0) 1 else size.coerceAtMost(MAX_BUFFER_SIZE.toLong()).toInt()
    }

    /**
     * Single-call convenience that starts loading the requested ad types.
     */
    fun preloadAll(context: Context, withNative: Boolean, withSmallNative: Boolean, withSplash: Boolean) {
        loadInterstitial(context)
        if (withSplash) { loadSplashInterstitial(context) }
        loadAppOpen(context)
        // Native is also loaded when only small native is requested.
        if (withNative || withSmallNative) { loadNative(context) }
        if (withSmallNative)  { loadSmallNative(context) }
    }

    // ------------------------------------------------------------------
    //  Per-type preload impl
    // ------------------------------------------------------------------

    private fun preloadAppOpen(adUnitId: String) {
        // Returns when this unit id was already started, whichever type started it.
        if (!activeIds.add(adUnitId)) return
        // bufferSize is read when the start runs, which for a deferred start is when initialize
        // drains the queue.
        AppOpenAdPreloader.start(
            adUnitId,
            PreloadConfiguration(AdRequest.Builder(adUnitId).build(), bufferSize),
            createCallback(adUnitId, "app-open"),
        )
    }

    private fun notifyInterstitialState(enabled: Boolean) {
        // Receives the interstitial preload state from notifySubscribers.
        AdsSettings.getInstance().isInterstitialEnabled = enabled
    }
    private fun preloadInterstitial(adUnitId: String) {
        if (!activeIds.add(adUnitId)) return
        InterstitialAdPreloader.start(
            adUnitId,
            PreloadConfiguration(AdRequest.Builder(adUnitId).build(), bufferSize),
            createCallback(adUnitId, "interstitial"),
        )
    }
    private fun notifyNativeState(enabled: Boolean) {
        NativeAdPreloadManager.getOrCreate().onLoadFinished(enabled)
    }

    private fun preloadNative(adUnitId: String) {
        if (!activeIds.add(adUnitId)) return
        // Native requests start video muted; the small-native request sets no video options.
        val videoOpts = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val request = NativeAdRequest.Builder(
            adUnitId,
            listOf(NativeAd.NativeAdType.NATIVE),
        ).setVideoOptions(videoOpts).build()
        NativeAdPreloader.start(
            adUnitId,
            PreloadConfiguration(request, bufferSize),
            createCallback(adUnitId, "native"),
        )
    }

    private fun notifyRewardedState(enabled: Boolean) {
        RewardedAdManager.getInstance().resetPreloading(enabled)
    }

    private fun preloadRewarded(adUnitId: String) {
        if (!activeIds.add(adUnitId)) return
        RewardedAdPreloader.start(
            adUnitId,
            PreloadConfiguration(AdRequest.Builder(adUnitId).build(), bufferSize),
            createCallback(adUnitId, "rewarded"),
        )
    }

    private fun notifySmallNativeState(enabled: Boolean) {
        NativeAdLoader.getInstance().setPreloadEnabled(enabled)
    }

    private fun preloadSmallNative(adUnitId: String) {
        if (!activeIds.add(adUnitId)) return
        val request = NativeAdRequest.Builder(
            adUnitId,
            listOf(NativeAd.NativeAdType.NATIVE),
        ).build()
        NativeAdPreloader.start(
            adUnitId,
            PreloadConfiguration(request, bufferSize),
            createCallback(adUnitId, "small-native"),
        )
    }

    private fun notifySplashInterstitialState(enabled: Boolean) {
        AdsSettings.getInstance().isSplashInterstitialEnabled = enabled
    }

    private fun preloadSplashInterstitial(adUnitId: String) {
        if (!activeIds.add(adUnitId)) return
        InterstitialAdPreloader.start(
            adUnitId,
            PreloadConfiguration(AdRequest.Builder(adUnitId).build(), bufferSize),
            createCallback(adUnitId, "splash-interstitial"),
        )
    }
}
