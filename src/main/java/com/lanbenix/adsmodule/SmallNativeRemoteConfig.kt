package com.lanbenix.adsmodule

import android.content.Context
import android.view.ViewGroup
import com.elrelin.fileshare.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * How MySmallNativeView shows its ad, from the central remote config: which ad source it uses,
 * whether the placeholder shimmers, and (by the declared height of the view) the container.
 */
object SmallNativeRemoteConfig {
    private const val KEY_USE_PRELOADER = "small_native_use_preloader"
    private const val KEY_SHIMMER = "small_native_shimmer"

    /** Views declared lower than this get the compact container. */
    private const val COMPACT_MAX_DP = 100f

    class Variant(
        private val preloader: Boolean,
        private val shimmer: Boolean,
        private val compact: Boolean,
    ) {
        fun usePreloader() = preloader

        fun isShimmerEnabled() = shimmer

        fun adLayout(): Int = R.layout.small_native_ad

        fun containerLayout(): Int = if (compact) R.layout.ad_frame else R.layout.ad_container
    }

    @Volatile
    private var usePreloader = false

    @Volatile
    private var shimmer = true

    fun getDefaultVariant() = Variant(preloader = false, shimmer = true, compact = false)

    fun apply(context: Context, config: FirebaseRemoteConfig) {
        usePreloader = config.getBoolean(KEY_USE_PRELOADER)
        shimmer = config.getBoolean(KEY_SHIMMER)
    }

    /** [declaredHeight] is in px, or MATCH_PARENT / WRAP_CONTENT. */
    fun resolveVariant(declaredHeight: Int, density: Float): Variant {
        val compact = declaredHeight != ViewGroup.LayoutParams.MATCH_PARENT &&
            declaredHeight != ViewGroup.LayoutParams.WRAP_CONTENT &&
            declaredHeight / density < COMPACT_MAX_DP
        return Variant(usePreloader, shimmer, compact)
    }
}
