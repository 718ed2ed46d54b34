/*
 * Shows a small native ad inside a FrameLayout. Its container and ad layouts come from a
 * remote-config variant, which is resolved from the declared layout height and the screen density.
 * On construction the view asks the active ad source to load. It then shows a ready ad, waits on a
 * listener with a timeout that hides it, or hides at once. AdSource puts the plain loader and the
 * preload manager behind one set of calls, and AdRefreshCallback turns their change notifications
 * into show or hide. The window-visibility tracker runs requestAd to swap in newer ads, and a
 * detach destroys the bound ad so the next attach reloads.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRatingBar

import com.elrelin.fileshare.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

class MySmallNativeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = MySmallNativeView::class.java.simpleName
    }

    /**
     * Stays null when init skips inflation because ads cannot load, which is why every binding and
     * request path checks it first.
     */
    private var adContainer: FrameLayout? = null
    private var buttonTextColor: Int = Color.WHITE
    private var buttonBackground: Drawable? = null
    /**
     * Zero means no tint: bindAd applies progress tints only for a nonzero value, so a declared
     * fully transparent color (int 0) behaves as unset.
     */
    private var starTintColor: Int = 0
    /**
     * One-shot flag: flushPendingReload clears it after forcing a single reload, so each view
     * instance forces at most one.
     */
    private var retryWhenLoadFail: Boolean = false
    /**
     * The ad currently bound; this view destroys it when showAd replaces it, when reloadAd runs,
     * or on detach.
     */
    private var loadedAd: NativeAd? = null
    /**
     * Elapsed-realtime timestamp of the last showAd, compared with the refresh interval in
     * requestAd.
     */
    private var lastLoadTime: Long = 0

    /**
     * Both sources stay alive, and several paths remove both listeners together so neither keeps
     * calling back into this view.
     */
    private val standardAdSource = AdSource(remote = false)
    private val preloadAdSource = AdSource(remote = true)

    /**
     * Re-evaluated on every call because init replaces remoteConfigVariant after the fields are
     * created.
     */
    private fun getAdSource() =
        if (remoteConfigVariant.usePreloader()) preloadAdSource else standardAdSource

    /**
     * Posted by loadAd with the wait timeout; showAd cancels it, so it only stops listening and
     * hides when no ad has been bound by then.
     */
    private val removeRunnable = Runnable {
        if (loadedAd == null) {
            standardAdSource.removeListener()
            preloadAdSource.removeListener()
            hide()
        }
    }

    /**
     * The tracker's callback runs requestAd; it is attached and detached together with the window.
     */
    private val visibilityTracker = WindowVisibilityTracker(this) {
        requestAd()
    }

    /**
     * Stays the default variant when ads cannot load, since only the other init branch resolves
     * it.
     */
    private var remoteConfigVariant: SmallNativeRemoteConfig.Variant = SmallNativeRemoteConfig.getDefaultVariant()

    /**
     * With remote set, every call goes to the shared preload manager, otherwise to the loader
     * instance. For the remote source isLoading reports preloader.isIdle(), which is true while
     * idle or loading, so loadAd waits in either state.
     */
    inner class AdSource(private val remote: Boolean) {
        private val loader = NativeAdLoader.getInstance()
        private val preloader = NativeAdPreloadManager.getOrCreate()
        // Each listener object has a fixed identity so removeListener matches what addListener
        // registered; both forward to the view's loadCallback.
        private val loaderListener = object : NativeAdLoader.AdChangeListener {
            override fun onAdChanged() = loadCallback.onAdChanged()
        }
        private val preloadListener = object : NativeAdPreloadManager.OnPreloadListener {
            override fun onAdChanged() = loadCallback.onAdChanged()
        }

        fun addListener() {
            if (remote) preloader.addListener(preloadListener) else loader.addListener(loaderListener)
        }

        fun removeListener() {
            if (remote) preloader.removeListener(preloadListener) else loader.removeListener(loaderListener)
        }

        fun isReady() = if (remote) preloader.hasAd() else loader.hasAd()

        fun isLoading() = if (remote) preloader.isIdle() else loader.isLoading()

        fun fetchAd(ctx: Context) =
            if (remote) preloader.takeAd(ctx) else loader.takeAd(ctx)

        // force is passed as the reload flag; for the preload manager false keeps an existing ad
        // instead of discarding it.
        fun load(ctx: Context, force: Boolean) {
            if (remote) preloader.refresh(ctx, force) else loader.refresh(ctx, force)
        }
    }

    /**
     * The listener is removed before anything else, so one wait ends in exactly one show or hide
     * even if more notifications arrive.
     */
    inner class AdRefreshCallback : NativeAdLoader.AdChangeListener {
        override fun onAdChanged() {
            getAdSource().removeListener()
            if (getAdSource().isReady()) {
                Log.d(TAG, "getAdSource() is Ready")
                loadAndShow()
            } else {
                Log.d(TAG, "getAdSource() is not ready")
                hide()
            }
        }
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this is set before init
     * calls loadAd and can register listeners.
     */
    private val loadCallback = AdRefreshCallback()

    /**
     * True only when a store is present and the advertiser is missing, e.g. store "Play" with
     * advertiser null; when both exist the advertiser wins.
     */
    private fun hasStoreButNoAdvertiser(ad: NativeAd): Boolean {
        val store = ad.getStore()
        val advertiser = ad.getAdvertiser()
        return !store.isNullOrEmpty() && advertiser.isNullOrEmpty()
    }

    /**
     * Returns the height in pixels, or the MATCH_PARENT/WRAP_CONTENT constants that
     * getLayoutDimension yields for those values. It falls back to WRAP_CONTENT when there are no
     * attributes or the read fails.
     */
    private fun readDeclaredHeight(attrs: AttributeSet?): Int {
        if (attrs == null) return LayoutParams.WRAP_CONTENT
        return try {
            val styledAttributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_height))
            try {
                styledAttributes.getLayoutDimension(0, LayoutParams.WRAP_CONTENT)
            } finally {
                styledAttributes.recycle()
            }
        } catch (e: Exception) {
            Log.w(TAG, "Cannot read declared height, using the regular variant", e)
            LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * The inflated layout depends on the variant and may lack any asset view, so every lookup
     * result is used null-safely.
     */
    private fun bindAd(nativeAd: NativeAd) {
        val layout  = remoteConfigVariant.adLayout()
        val adView = LayoutInflater.from(context).inflate(layout, adContainer, false) as NativeAdView
        adContainer?.removeAllViews()
        adContainer?.addView(adView)

        val headline = adView.findViewById<TextView>(R.id.ad_headline)
        val secondaryText = adView.findViewById<TextView>(R.id.ad_secondary)
        val body = adView.findViewById<TextView>(R.id.ad_body)
        val rating = adView.findViewById<AppCompatRatingBar>(R.id.ad_stars)
        val callToAction = adView.findViewById<AppCompatButton>(R.id.ad_call_to_action)
        val icon = adView.findViewById<ImageView>(R.id.ad_app_icon)
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)

        // Disabled so the stars only display the rating and do not take input.
        rating?.isEnabled = false

        adView.callToActionView = callToAction
        adView.headlineView = headline
        adView.iconView = icon

        headline?.text = nativeAd.getHeadline()
        callToAction?.text = nativeAd.getCallToAction()
        icon?.setImageDrawable(nativeAd.getIcon()?.getDrawable())

        // The secondary-text branch below can reassign bodyView, and the later assignment wins.
        if (body != null) {
            adView.bodyView = body
            body.text = nativeAd.getBody()
        }

        // The first match wins: body, then store (only when there is no advertiser), then
        // advertiser. With none of them the value stays "", e.g. empty body, store "X", no
        // advertiser gives "X".
        var secondaryValue: String? = ""
        if (secondaryText != null) {
            when {
                !nativeAd.getBody().isNullOrEmpty() -> {
                    adView.bodyView = secondaryText
                    secondaryValue = nativeAd.getBody()
                }
                hasStoreButNoAdvertiser(nativeAd) -> {
                    adView.storeView = secondaryText
                    secondaryValue = nativeAd.getStore()
                }
                !nativeAd.getAdvertiser().isNullOrEmpty() -> {
                    adView.advertiserView = secondaryText
                    secondaryValue = nativeAd.getAdvertiser()
                }
            }
        }

        // A missing rating becomes 0 and falls to the text branch.
        val starRating = (nativeAd.getStarRating() ?: 0.0).toFloat()

        // A positive rating such as 4.5 replaces the secondary text with stars and hides the text.
        if (starRating > 0f && rating != null) {
            secondaryText?.visibility = GONE
            rating.visibility = VISIBLE
            rating.rating = starRating

            adView.starRatingView = rating
            val tint = starTintColor
            if (tint != 0) {
                rating.progressTintList = ColorStateList.valueOf(tint)
                rating.secondaryProgressTintList = ColorStateList.valueOf(tint)
            }
        } else {
            secondaryText?.text = secondaryValue
            secondaryText?.visibility = VISIBLE
            rating?.visibility = GONE
        }

        // The call-to-action background is overridden only when the attribute supplied a drawable.
        buttonBackground?.let { background ->
            callToAction?.background = background
        }
        callToAction?.setTextColor(buttonTextColor)

        callToAction?.visibility = nativeAd.getCallToAction().toVisibility()
        headline?.visibility = nativeAd.getHeadline().toVisibility()
        icon?.visibility = nativeAd.getIcon().toVisibility()

        // Registered after all asset views are assigned to the NativeAdView.
        adView.registerNativeAd(nativeAd, mediaView)

        val shimmerFrameLayout = adView.findViewById<ShimmerFrameLayout>(R.id.shimmer_container)
        shimmerFrameLayout?.let {
            if (remoteConfigVariant.isShimmerEnabled()) {
                it.startShimmer()
            } else {
                it.stopShimmer()
            }
        }
    }

    /**
     * Any non-null value, an empty string included, gives VISIBLE. Null gives INVISIBLE, so the
     * view still holds its layout space.
     */
    private fun Any?.toVisibility() = if (this != null) VISIBLE else INVISIBLE

    /**
     * Also triggers the one-shot forced reload, so a failed first load can retry once when
     * retryWhenLoadFail was declared.
     */
    private fun hide() {
        visibility = GONE
        flushPendingReload()
    }

    /**
     * The variant is resolved before inflating because it supplies the container layout.
     * Attributes are read before loadAd so an ad shown at once already uses them.
     */
    init {
        if (!AdsUtils.canLoadAds(context)) {
            visibility = GONE
        } else {
            remoteConfigVariant = SmallNativeRemoteConfig.resolveVariant(readDeclaredHeight(attrs), resources.displayMetrics.density)
            inflate(context, remoteConfigVariant.containerLayout(), this)
            adContainer = findViewById(R.id.ad_container)
            if (attrs != null && getContext() != null) {
                try {
                    val styledAttributes =
                        getContext().obtainStyledAttributes(attrs, R.styleable.MySmallNativeView)
                    buttonBackground = styledAttributes.getDrawable(R.styleable.MySmallNativeView_buttonBackground)
                    buttonTextColor = styledAttributes.getColor(R.styleable.MySmallNativeView_buttonTextColor, Color.WHITE)
                    starTintColor = styledAttributes.getColor(R.styleable.MySmallNativeView_starColor, 0)
                    retryWhenLoadFail = styledAttributes.getBoolean(R.styleable.MySmallNativeView_retryWhenLoadFail, false)
                    styledAttributes.recycle()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            loadAd()
        }
    }

    /**
     * An ad that is already ready is shown now; a load in progress gets a listener plus the
     * timeout; anything else hides the view.
     */
    private fun loadAd() {
        getAdSource().load(context, false)
        if (getAdSource().isReady()) {
            loadAndShow()
        } else if (getAdSource().isLoading()) {
            getAdSource().addListener()
            postDelayed(removeRunnable, AdsUtils.getWaitTimeout())
        } else {
            hide()
        }
    }

    /**
     * Clears and destroys the current ad before loading again, so the view never keeps a destroyed
     * ad bound.
     */
    private fun reloadAd() {
        if (AdsConstant.adsRemoved) {
            visibility = GONE
        } else {
            adContainer?.removeAllViews()
            loadedAd?.destroy()
            loadedAd = null
            visibility = VISIBLE
            loadAd()
        }
    }

    /**
     * Set only when a detach destroyed a loaded ad, so reattaching reloads just in that case.
     */
    private var needsRestore = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        visibilityTracker.attach()
        if (needsRestore) {
            needsRestore = false
            reloadAd()
        }
    }

    /**
     * Cancels the timeout and drops both listeners so no callback reaches a detached view, then
     * destroys the bound ad.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        visibilityTracker.detach()
        removeCallbacks(removeRunnable)
        standardAdSource.removeListener()
        preloadAdSource.removeListener()
        loadedAd?.let {
            adContainer?.removeAllViews()
            it.destroy()
            loadedAd = null
            needsRestore = true
        }
    }

    /**
     * Without an ad it takes one if available. Otherwise, while visible, it swaps only after the
     * refresh interval, e.g. interval 60000 ms and 45000 ms elapsed does nothing.
     */
    private fun requestAd() {
        if (AdsConstant.adsRemoved || adContainer == null) return
        if (loadedAd == null) {
            val newAd = getAdSource().fetchAd(context) ?: return
            standardAdSource.removeListener()
            preloadAdSource.removeListener()
            showAd(newAd)
            visibility = VISIBLE
        } else if (visibility == VISIBLE) {
            val elapsedMs = SystemClock.elapsedRealtime() - lastLoadTime
            if (elapsedMs >= AdsUtils.getRefreshInterval()) {
                val newAd = getAdSource().fetchAd(context) ?: return
                showAd(newAd)
            }
        }
    }

    /**
     * The previous ad is destroyed only after the new one is bound and stored. Cancelling
     * removeRunnable keeps the pending timeout from hiding the new ad.
     */
    private fun showAd(nativeAd: NativeAd) {
        val container = adContainer ?: return
        Log.d(TAG, "showAd: ${System.identityHashCode(nativeAd)}, ${nativeAd.getHeadline()} - " + "current: ${System.identityHashCode(loadedAd)}")
        removeCallbacks(removeRunnable)
        container.removeAllViews()
        bindAd(nativeAd)
        val previous = loadedAd
        loadedAd = nativeAd
        lastLoadTime = SystemClock.elapsedRealtime()
        previous?.destroy()
    }

    /**
     * Hides when the source hands out nothing, otherwise shows and makes the view visible.
     */
    private fun loadAndShow() {
        if (adContainer == null) return
        val nativeAd = getAdSource().fetchAd(context) ?: run {
            hide()
            return
        }
        showAd(nativeAd)
        visibility = VISIBLE
        flushPendingReload()
    }

    /**
     * Forces a reload that ignores any kept ad, at most once per view.
     */
    private fun flushPendingReload() {
        if (retryWhenLoadFail) {
            retryWhenLoadFail = false
            getAdSource().load(context, force = true)
        }
    }
}
