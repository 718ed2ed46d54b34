package com.lanbenix.adsmodule

import android.content.Context

/**
 * The module's ad state flags and its ad-unit table. An id set by the central remote config
 * (AdIdOverrides) wins over the one baked in here.
 */
object AdsConstant {
    /** Premium (from the billing side) and a bought "remove ads" both switch ads off. */
    @JvmStatic
    var isPremium = false

    @JvmStatic
    var isPurchased = false

    @JvmStatic
    var adsRemoved = false

    @JvmStatic
    var countryCode = ""

    val isAdsDisabled: Boolean
        get() = isPremium || isPurchased || adsRemoved

    enum class OpenId(val slot: AdSlot) { OPEN_ADMOB(AdSlot.APP_OPEN) }

    enum class NativeId(val slot: AdSlot) {
        NATIVE_ADMOB(AdSlot.NATIVE),
        SMALL_NATIVE_ADMOB(AdSlot.SMALL_NATIVE),
    }

    enum class InterstitialId(val slot: AdSlot) {
        FULL_ADMOB(AdSlot.INTERSTITIAL),
        FULL_ADMOB_SPLASH(AdSlot.INTERSTITIAL_SPLASH),
    }

    // Google's published sample units: they never serve paid ads.
    private val bakedIds = mapOf(
        AdSlot.APP_OPEN to "ca-app-pub-3940256099942544/9257395921",
        AdSlot.NATIVE to "ca-app-pub-3940256099942544/2247696110",
        AdSlot.SMALL_NATIVE to "ca-app-pub-3940256099942544/2247696110",
        AdSlot.INTERSTITIAL to "ca-app-pub-3940256099942544/1033173712",
        AdSlot.INTERSTITIAL_SPLASH to "ca-app-pub-3940256099942544/1033173712",
        AdSlot.REWARDED to "ca-app-pub-3940256099942544/5224354917",
    )

    /** The baked id of a slot, before any remote override. */
    fun getAdId(context: Context, slot: AdSlot): String = bakedIds[slot].orEmpty()

    private fun resolve(context: Context, slot: AdSlot): String =
        AdIdOverrides.get(slot) ?: getAdId(context, slot)

    fun getOpenId(context: Context, id: OpenId): String = resolve(context, id.slot)

    fun getNativeId(context: Context, id: NativeId): String = resolve(context, id.slot)

    fun getAdUnitId(context: Context, id: NativeId): String = getNativeId(context, id)

    fun getInterstitialId(context: Context, id: InterstitialId): String = resolve(context, id.slot)

    fun getRewardedId(context: Context): String = resolve(context, AdSlot.REWARDED)
}
